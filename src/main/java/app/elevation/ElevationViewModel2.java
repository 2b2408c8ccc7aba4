package app.elevation;

import app.address.LatLng2;
import app.address.Place;
import app.browser.DiskTileCache;
import app.coroutine.context.ContextReducers;
import app.coroutines.support.ElevationRepository;
import app.delay.DispatchingSuspendLambda;
import app.elevation2.DownloadProgress;
import app.elevation2.ElevationData;
import app.elevation2.MeasurementUnits;
import app.lifecycle.AppLifecycleTracker;
import locationreader.LocationReader;
import app.prefs.PreferenceStore;
import app.tasks.CoroutineStep;
import app.tasks.OrientationSensor;
import app.tasks.SensorListener;
import app.text.MultiOpHandler;
import app.ui.handlers.MultiActionHandler;

import a2.ElevationFunction2Holder;
import ad.TaskExecutor;
import flow.callback.b0_2;
import flow.callback.d0_2;
import flow.callback.i0;
import flow.callback.j0_2;
import flow.callback.n0_2;
import flow.callback.p0_2;
import d6.PreferencesFactory;
import da.Preconditions;
import app.ads3.IntPreferenceEditor;
import app.appset.ListenerRegistry;
import ng.Intrinsics;
import t4.DialogHelper;
import wa.AdsDialogs;
import xg.w_2;
import y7.CompassFormatter;
import y7.UnitsRepository;
import yf.EmptyMap;
import yf.EmptySet;

import androidx.lifecycle.t0_2;
import androidx.lifecycle.w0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wires the elevation screen's derived flows in the constructor and fetches elevation tiles for
 * the selected points. At most maxPoints tile holders are kept at once.
 */
public final class ElevationViewModel2 extends ElevationViewModel {
    /**
     * toDistance maps 0..1 linearly onto this 100..10000 range.
     */
    public final sg.a_2 elevationRange = new sg.a_2(100.0d, 10000.0d);
    public final double farThreshold = 1000.0d;
    public final double nearThreshold = 500.0d;
    /**
     * Cap on the size of elevationMap, enforced in downloadTiles.
     */
    public final int maxPoints = 4;
    public final DiskTileCache pointBuffer = new DiskTileCache(7);
    public final CompassFormatter compassFormatter;
    public final LocationReader settings;
    public final OrientationSensor locationClient;
    public final PreferenceStore preferences;
    public final p0_2 pendingPoints;
    public final p0_2 latLngState;
    public final d0_2 unitsFlow;
    public final d0_2 unitsState;
    public final p0_2 activeRequest;
    public final p0_2 elevationMap;
    public final d0_2 elevationData;
    public final d0_2 elevationSummary;
    public final d0_2 tileState;
    public final d0_2 isReady;
    public final d0_2 isSaved;
    public final d0_2 isTracking;
    public final d0_2 isCompassVisible;
    public final p0_2 currentSample;
    public final d0_2 points;
    public final d0_2 distanceLabels;
    public final d0_2 errors;
    public final d0_2 elevationProfile;
    public final d0_2 profileState;
    public final d0_2 selectedPoints;
    public final d0_2 profile;
    public final d0_2 profileSummary;
    public final d0_2 latLngLabel;
    public final d0_2 labels;
    public final i0 events = j0_2.a(7);

    public ElevationViewModel2(t0_2 stateHandle) {
        super();
        Intrinsics.e(stateHandle, "stateHandle");
        this.compassFormatter = new CompassFormatter(0);
        // LocationReader.instance, AppLifecycleTracker.instance and MultiOpHandler.sInstance must
        // all be set before construction, or an IllegalArgumentException is thrown.
        LocationReader reader = LocationReader.instance;
        if (reader == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        this.settings = reader;
        this.locationClient = new OrientationSensor(0);
        AppLifecycleTracker mainViewModel = AppLifecycleTracker.instance;
        if (mainViewModel == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        this.preferences = PreferencesFactory.create(mainViewModel.getContext(), "elevation_prefs");
        UnitsRepository dVar = UnitsRepository.instance;
        AppLifecycleTracker mainViewModel2 = AppLifecycleTracker.instance;
        if (mainViewModel2 != null) {
            this.pendingPoints = j0_2.b(EmptySet.C);
            // Seeded from the saved-state entry "latLng", so it is null when that entry is absent.
            p0_2 latLng = j0_2.b(stateHandle.a("latLng"));
            this.latLngState = latLng;
            d0_2 locationFlow = DialogHelper.locationFlow(reader, w0_2.g(this));
            d0_2 statusFlow = DialogHelper.statusFlow(reader, w0_2.g(this));
            this.unitsFlow = statusFlow;
            d0_2 selectedLatLng = AdsDialogs.combine(w0_2.g(this), latLng, locationFlow, new ContextReducers(7));
            MultiOpHandler companion = MultiOpHandler.sInstance;
            if (companion != null) {
                d0_2 handlerState = j0_2.m(j0_2.f(new DispatchingSuspendLambda(companion, null, 13)), w0_2.g(this), companion.getCurrentState());
                Intrinsics.e(dVar, "<this>");
                this.unitsState = j0_2.m(j0_2.f(new DispatchingSuspendLambda(dVar, null, 25)), w0_2.g(this), dVar.units);
                this.elevationMap = j0_2.b(EmptyMap.C);
                this.activeRequest = j0_2.b(null);
                d0_2 distance = AdsDialogs.map(w0_2.g(this), preferences.observe(w0_2.g(this)), new ElevationFunction(this, 0));
                this.elevationData = distance;
                this.elevationSummary = AdsDialogs.map(w0_2.g(this), distance, new ElevationFunction(this, 1));
                d0_2 trackerState = j0_2.m(j0_2.f(new DispatchingSuspendLambda(mainViewModel2, null, 24)), w0_2.g(this), mainViewModel2.currentState());
                this.tileState = trackerState;
                this.isReady = AdsDialogs.map(w0_2.g(this), trackerState, new ElevationFunction2Holder(20));
                d0_2 headingReadings = j0_2.m(j0_2.f(new CoroutineStep(locationClient, null, 0)), w0_2.g(this), null);
                this.isSaved = AdsDialogs.map(w0_2.g(this), preferences.observe(w0_2.g(this)), new ElevationFunction2Holder(21));
                this.isTracking = AdsDialogs.map(w0_2.g(this), preferences.observe(w0_2.g(this)), new ElevationFunction2Holder(22));
                this.isCompassVisible = AdsDialogs.map(w0_2.g(this), preferences.observe(w0_2.g(this)), new ElevationFunction2Holder(23));
                p0_2 sample = j0_2.b(null);
                this.currentSample = sample;
                this.points = AdsDialogs.combine(w0_2.g(this), isLoading, sample, new ContextReducers(8));
                this.distanceLabels = AdsDialogs.map(w0_2.g(this), latLng, new ElevationFunction2Holder(24));
                this.errors = AdsDialogs.map(w0_2.g(this), sample, new ElevationFunction2Holder(25));
                // The second flow is passed as the stored heading number. While the third flow is
                // false that stored value is used. Otherwise the live sensor heading is used, 0
                // before the first reading.
                d0_2 heading = AdsDialogs.combine3(w0_2.g(this), headingReadings, isSaved, isTracking, new ElevationFunction2(0));
                this.elevationProfile = AdsDialogs.combine3(w0_2.g(this), selectedLatLng, distance, heading, new ElevationFunction2(1));
                d0_2 effectiveDistance = AdsDialogs.combine(w0_2.g(this), distance, handlerState, new MultiActionHandler(2, this));
                // activeRequest is read here as a Throwable or null. Any non-null value makes this
                // false.
                this.profileState = AdsDialogs.combine3(w0_2.g(this), effectiveDistance, activeRequest, isLoading, new ElevationFunction2(2));
                this.selectedPoints = AdsDialogs.map(w0_2.g(this), elevationProfile, new ElevationFunction2Holder(26));
                // effectiveDistance serves as the fraction that limits how many selected points
                // get an elevation lookup.
                this.profile = AdsDialogs.combine3(w0_2.g(this), selectedPoints, elevationMap, effectiveDistance, new ElevationFunction2(3));
                this.profileSummary = AdsDialogs.combine3(w0_2.g(this), profile, distance, unitsState, new ElevationFunction2(4));
                this.latLngLabel = AdsDialogs.map(w0_2.g(this), latLng, new ElevationFunction(this, 3));
                this.labels = AdsDialogs.combine(w0_2.g(this), profile, unitsState, new ContextReducers(9));
                ElevationRepository elevationRepository = reader.elevationCache;
                ListenerRegistry memoryCache = elevationRepository.memoryCache;
                ((Set) memoryCache.listeners).add(this);
                // Launched last so every field above is assigned before the tasks run.
                w_2.s(w0_2.g(this), null, new ElevationStartupTask(this, null, 0), 3);
                w_2.s(w0_2.g(this), null, new ElevationStartupTask(this, null, 1), 3);
                return;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    @Override
    public final n0_2 getSelectedPoints() {
        return selectedPoints;
    }

    @Override
    public final b0_2 getActiveRequest() {
        return activeRequest;
    }

    @Override
    public final n0_2 getUnitsFlow() {
        return unitsFlow;
    }

    @Override
    public final d0_2 getPoints() {
        return points;
    }

    @Override
    public final n0_2 getIsSaved() {
        return isSaved;
    }

    @Override
    public final n0_2 getIsCompassVisible() {
        return isCompassVisible;
    }

    @Override
    public final i0 getEvents() {
        return events;
    }

    @Override
    public final d0_2 getProfileState() {
        return profileState;
    }

    @Override
    public final void updatePreferences() {
        ElevationFunction function = new ElevationFunction(this, 2);
        preferences.edit(function);
    }

    @Override
    public final void emitLatLng() {
        Object value = latLngState.getValue();
        emit(events, value);
    }

    @Override
    public final void retryDownload() {
        downloadTiles(true);
    }

    @Override
    public final void onEvent(ElevationEvent event) {
        launch(new ElevationEventTask(event, this, null));
    }

    @Override
    public final void setAutoRotate(boolean enabled) {
        BooleanPreferenceEditor editor = new BooleanPreferenceEditor(0, enabled);
        preferences.edit(editor);
    }

    @Override
    public final void setDistance(double fraction) {
        double distance = toDistance(fraction);
        // An unchanged distance skips the preference write.
        if (distance == ((Number) elevationData.C.getValue()).doubleValue()) {
            return;
        }
        FloatPreferenceEditor editor = new FloatPreferenceEditor(distance);
        preferences.edit(editor);
    }

    @Override
    public final void setHeading(int heading) {
        IntPreferenceEditor editor = new IntPreferenceEditor(heading, 1);
        preferences.edit(editor);
    }

    public final void clearTileHolders() {
        // Drops every tile holder, but only when isReady is true and isOnline is false.
        if ((Boolean) isReady.C.getValue() && !(Boolean) isOnline.C.getValue()) {
            p0_2 holders = elevationMap;
            holders.L(null, EmptyMap.C);
        }
    }

    // Maps a 0..1 fraction onto the elevation range.
    public final double toDistance(double value) {
        // The fraction is clamped first. For example, 0.5 gives 100 + 9900 * 0.5 = 5050, and -1
        // gives 100.
        double fraction = la.g_2.g(value, 0.0, 1.0);
        sg.a_2 range = elevationRange;
        double start = Double.valueOf(range.a).doubleValue();
        return (Double.valueOf(range.b).doubleValue() - Double.valueOf(range.a).doubleValue()) * fraction + start;
    }

    // Requests the tiles of the selected points that are not loaded yet, at most maxPoints tiles held at once.
    public final void downloadTiles(boolean force) {
        List value = (List) selectedPoints.C.getValue();
        p0_2 pending = pendingPoints;
        // A non-empty pending set blocks a second download. With no selected points there is
        // nothing to do.
        if (((Collection) pending.getValue()).isEmpty() && !value.isEmpty()) {
            p0_2 request = activeRequest;
            // An existing request value blocks a new start unless force is set, as retryDownload
            // does.
            if (request.getValue() == null || force) {
                p0_2 holders = elevationMap;
                int size = ((Map) holders.getValue()).size();
                int limit = maxPoints;
                if (size < limit && (Boolean) isOnline.C.getValue()) {
                    ArrayList tiles = new ArrayList<>(yf.l_2.K(value, 10));
                    Iterator iterator = value.iterator();
                    while (iterator.hasNext()) {
                        tiles.add(((LatLng2) iterator.next()).toTile());
                    }
                    // Several points can share one tile, so the tiles are deduplicated before
                    // download.
                    Iterable uniqueTiles = yf.j_2.r0(tiles);
                    Set loaded = ((Map) holders.getValue()).keySet();
                    Intrinsics.e(loaded, "elements");
                    Collection missing;
                    if (loaded.isEmpty()) {
                        missing = yf.j_2.r0(uniqueTiles);
                    } else {
                        missing = new LinkedHashSet<>();
                        for (Object tile : uniqueTiles) {
                            if (!loaded.contains(tile)) {
                                missing.add(tile);
                            }
                        }
                    }
                    List toDownload = yf.j_2.n0(missing);
                    int count = toDownload.size();
                    int total = ((Map) holders.getValue()).size() + count;
                    boolean hadRequest = false;
                    // Keeps only the free slots. For example, 3 held, a limit of 4 and 2 missing
                    // leave 1 tile to download. size < limit above keeps the end index at least 1.
                    if (total > limit) {
                        toDownload = toDownload.subList(0, limit - ((Map) holders.getValue()).size());
                    }
                    if (!toDownload.isEmpty()) {
                        // hadRequest is never changed, so retry is true exactly when a request
                        // value existed.
                        boolean retry = request.getValue() != null ? true : hadRequest;
                        // The old request is cleared before tiles are marked pending, so
                        // profileState can turn true again once loading ends.
                        request.K(null);
                        Set pendingSet = yf.j_2.r0(toDownload);
                        pending.L(null, pendingSet);
                        launch(new TileDownloadTask(this, toDownload, retry, null));
                    }
                }
            }
        }
    }

    @Override
    public final void onCleared() {
        LocationReader reader = settings;
        ElevationRepository elevationRepository = reader.elevationCache;
        ListenerRegistry memoryCache = elevationRepository.memoryCache;
        ((Set) memoryCache.listeners).remove(this);
        DownloadProgress value = (DownloadProgress) currentSample.getValue();
        if (value != null) {
            AppLifecycleTracker tracker = AppLifecycleTracker.instance;
            if (tracker == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            // Launched against the tracker's lifecycle owner rather than this instance, so the
            // work is not bound to this instance's scope.
            w_2.s(w0_2.e(tracker.lifecycleOwner), null, new CoroutineStep(this, value, null, 22), 3);
            return;
        }
    }

    @Override
    public final void onResume() {
        w_2.s(w0_2.g(this), null, new ElevationStartupTask(this, null, 2), 3);
        // Only a profile with missing elevations triggers a non-forced download.
        if (((ElevationData) profile.C.getValue()).hasMissingElevation) {
            downloadTiles(false);
        }
    }

    @Override
    public final void onPause() {
        OrientationSensor sensor = locationClient;
        // Unregistering only when running keeps repeated pauses from removing the listener twice.
        // The reading and running flag are reset so a later start begins fresh.
        if (sensor.running) {
            ba.f_2 client = sensor.fusedClient;
            SensorListener listener = sensor.listener;
            String simpleName = SensorListener.class.getSimpleName();
            Preconditions.j(listener, "Listener must not be null");
            Preconditions.g(simpleName, "Listener type must not be empty");
            client.d(new ca.f_2(listener, simpleName), 2440).d(TaskExecutor.INSTANCE, MultiOpHandler.COMPLETION_LISTENER);
            sensor.callbacks.remove(sensor);
            sensor.lastReading = null;
            sensor.running = false;
        }
        // Runs after the sensor stops, so offline pauses also release the tile holders.
        clearTileHolders();
    }

    @Override
    public final void loadSampleDetails() {
        DownloadProgress value = (DownloadProgress) currentSample.getValue();
        if (value != null) {
            Place place = value.place;
            if (place != null) {
                launch(new CoroutineStep(this, place, null, 21));
            }
        }
    }

    @Override
    public final String formatDistance(double fraction) {
        return ((MeasurementUnits) unitsState.C.getValue()).distanceUnit.format(toDistance(fraction));
    }

    // Degrees followed by the compass direction they fall in.
    @Override
    public final String formatHeading(int degrees) {
        // Buckets are half-open, so 23..66 gives NE and 337 gives N. Anything below 23, including
        // negatives, and anything from 337 up, including values of 360 or more, falls to N.
        return degrees + "\u00b0 " + (23 <= degrees && degrees < 67 ? "NE"
                : 67 <= degrees && degrees < 113 ? "E"
                : 113 <= degrees && degrees < 157 ? "SE"
                : 157 <= degrees && degrees < 203 ? "S"
                : 203 <= degrees && degrees < 247 ? "SW" : 247 <= degrees && degrees < 293 ? "W" : 293 <= degrees && degrees < 337 ? "NW" : "N");
    }

    @Override
    public final n0_2 getIsTracking() {
        return isTracking;
    }

    @Override
    public final d0_2 getProfileSummary() {
        return profileSummary;
    }

    @Override
    public final n0_2 getLabels() {
        return labels;
    }

    @Override
    public final n0_2 getLatLngLabel() {
        return latLngLabel;
    }

    @Override
    public final d0_2 getElevationSummary() {
        return elevationSummary;
    }

    @Override
    public final d0_2 getErrors() {
        return errors;
    }

    @Override
    public final n0_2 getElevationProfile() {
        return elevationProfile;
    }

    @Override
    public final d0_2 getDistanceLabels() {
        return distanceLabels;
    }
}
