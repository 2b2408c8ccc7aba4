/*
 * Backs an elevation-profile screen by building a chain of StateFlows in the constructor. The
 * inputs are the saved "latLng" argument, the device location, stored preferences, sensor heading,
 * premium state and units. From these it derives the profile points, their elevations from loaded
 * tile holders, chart data, labels and error text. downloadTiles fetches the tiles under the
 * selected points, records them in pendingPoints while they load and stores failures in
 * activeRequest, which resolve can override. The instance registers as a tile observer on the
 * location reader's elevation cache in the constructor and removes itself in onCleared. Setters
 * write preferences, which feed back into the chain.
 */
package app.elevation;

import app.address.LatLng2;
import app.address.TileCoordinate;
import app.browser.DiskTileCache;
import app.coroutine.context.ContextReducers;
import app.coroutines.support.ElevationRepository;
import app.delay.ScreenTask;
import app.elevation2.DownloadProgress;
import app.elevation2.ElevationData;
import app.elevation2.MeasurementUnits;
import app.elevation2.TileDownloadObserver;
import app.lifecycle.AppLifecycleTracker;
import locationreader.LocationReader;
import app.prefs.PreferenceStore;
import app.tasks.CoroutineStep;
import app.tasks.OrientationSensor;
import app.text.MultiOpHandler;
import app.ui.handlers.MultiActionHandler;

import a2.ElevationFunction2Holder;
import app.coroutines.support.ElevationTileHolder;
import app.elevation.point.CurrentElevation;
import app.elevation.state.ElevationInfo;
import app.datastore.PreferencesFactory;
import app.ads3.IntPreferenceEditor;
import app.appset.MultiHolder;
import kotlin.jvm.internal.Intrinsics;
import dialogs.DialogHelper;
import dialogs.AdsDialogs;
import y7.UnitsRepository;

import androidx.lifecycle.SavedStateHandle;

import com.melralor.terrain.radar.R;

import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ElevationViewModel2 extends ElevationViewModel implements TileDownloadObserver {
    /**
     * toDistance maps 0..1 onto this range; 0 gives 100 and 1 gives 10000.
     */
    public final ClosedFloatingPointRange<Double> elevationRange = RangesKt.rangeTo(100.0d, 10000.0d);
    public final double farThreshold = 1000.0d;
    public final double nearThreshold = 500.0d;
    /**
     * downloadTiles never requests more tiles than keep elevationMap at or below this many
     * holders.
     */
    public final int maxPoints = 4;
    public final DiskTileCache pointBuffer = new DiskTileCache(7);
    public final LocationReader settings;
    public final OrientationSensor locationClient;
    public final PreferenceStore preferences;
    /**
     * Tiles whose download is running; while this set is not empty, downloadTiles returns without
     * starting another batch.
     */
    public final MutableStateFlow<java.util.Set<TileCoordinate>> pendingPoints;
    public final MutableStateFlow latLngState;
    public final StateFlow unitsFlow;
    public final StateFlow unitsState;
    /**
     * The last download error, or null; a non-null value blocks unforced downloads and drives
     * failureMessage.
     */
    public final MutableStateFlow<Throwable> activeRequest;
    /**
     * Loaded tile holders keyed by tile; profile reads elevations from here and clearTileHolders
     * empties it.
     */
    public final MutableStateFlow<Map<TileCoordinate, ElevationTileHolder>> elevationMap;
    public final StateFlow elevationData;
    public final StateFlow elevationSummary;
    public final StateFlow tileState;
    public final StateFlow<Boolean> isReady;
    public final StateFlow isSaved;
    public final StateFlow isTracking;
    public final StateFlow isCompassVisible;
    public final MutableStateFlow currentSample;
    public final StateFlow points;
    public final StateFlow distanceLabels;
    public final StateFlow errors;
    public final StateFlow elevationProfile;
    public final StateFlow profileState;
    public final StateFlow<List<LatLng2>> selectedPoints;
    public final StateFlow<ElevationData> profile;
    public final StateFlow profileSummary;
    public final StateFlow latLngLabel;
    public final StateFlow labels;
    /**
     * With no replay and no buffer, an emit waits for active collectors and delivers nothing to
     * collectors that subscribe later.
     */
    public final MutableSharedFlow events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final StateFlow elevationInfo;
    public final StateFlow failureMessage;

    public ElevationViewModel2(SavedStateHandle stateHandle) {
        super();
        Intrinsics.checkNotNullParameter(stateHandle, "stateHandle");
        // The constructor throws IllegalArgumentException if the location reader, the lifecycle
        // tracker or the MultiOpHandler instance has not been set up yet.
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
            this.pendingPoints = StateFlowKt.MutableStateFlow(SetsKt.emptySet());
            // The point passed in through the saved state handle; it may be null, and
            // selectedLatLng then relies on the location flow.
            MutableStateFlow latLng = StateFlowKt.MutableStateFlow(stateHandle.get("latLng"));
            this.latLngState = latLng;
            StateFlow locationFlow = DialogHelper.locationFlow(reader, ViewModelKt.getViewModelScope(this));
            StateFlow statusFlow = DialogHelper.statusFlow(reader, ViewModelKt.getViewModelScope(this));
            this.unitsFlow = statusFlow;
            StateFlow selectedLatLng = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), latLng, locationFlow, new ContextReducers(7));
            MultiOpHandler companion = MultiOpHandler.instance;
            if (companion != null) {
                // Premium state starts from isPremium() and is collected eagerly for the whole
                // view model scope.
                StateFlow handlerState = FlowKt.stateIn(FlowKt.flow(new ScreenTask(companion, null, 13)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), companion.isPremium());
                Intrinsics.checkNotNullParameter(dVar, "<this>");
                this.unitsState = FlowKt.stateIn(FlowKt.flow(new ScreenTask(dVar, null, 25)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), dVar.getUnits());
                this.elevationMap = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
                this.activeRequest = StateFlowKt.MutableStateFlow(null);
                // The stored distance preference; it feeds the elevation summary, the profile
                // geometry, effectiveDistance and the chart.
                StateFlow distance = AdsDialogs.map(ViewModelKt.getViewModelScope(this), preferences.observe(ViewModelKt.getViewModelScope(this)), new ElevationFunction(this, 0));
                this.elevationData = distance;
                this.elevationSummary = AdsDialogs.map(ViewModelKt.getViewModelScope(this), distance, new ElevationFunction(this, 1));
                StateFlow trackerState = FlowKt.stateIn(FlowKt.flow(new ScreenTask(mainViewModel2, null, 24)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), mainViewModel2.getLowMemoryTime());
                this.tileState = trackerState;
                this.isReady = AdsDialogs.map(ViewModelKt.getViewModelScope(this), trackerState, new ElevationFunction2Holder(20));
                // Sensor readings start as null, so kind 0 returns 0 if it must use the sensor
                // before the first reading.
                StateFlow headingReadings = FlowKt.stateIn(FlowKt.flow(new ScreenTask(locationClient, null, 5)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), null);
                this.isSaved = AdsDialogs.map(ViewModelKt.getViewModelScope(this), preferences.observe(ViewModelKt.getViewModelScope(this)), new ElevationFunction2Holder(21));
                this.isTracking = AdsDialogs.map(ViewModelKt.getViewModelScope(this), preferences.observe(ViewModelKt.getViewModelScope(this)), new ElevationFunction2Holder(22));
                this.isCompassVisible = AdsDialogs.map(ViewModelKt.getViewModelScope(this), preferences.observe(ViewModelKt.getViewModelScope(this)), new ElevationFunction2Holder(23));
                MutableStateFlow sample = StateFlowKt.MutableStateFlow(null);
                this.currentSample = sample;
                this.points = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), busyFlow, sample, new ContextReducers(8));
                this.distanceLabels = AdsDialogs.map(ViewModelKt.getViewModelScope(this), latLng, new ElevationFunction2Holder(24));
                this.errors = AdsDialogs.map(ViewModelKt.getViewModelScope(this), sample, new ElevationFunction2Holder(25));
                // The heading is the stored value when isTracking is false, or the sensor's value
                // when it is true.
                StateFlow heading = AdsDialogs.combine3(ViewModelKt.getViewModelScope(this), headingReadings, isSaved, isTracking, new ElevationFunction2(0));
                // Uses ElevationFunction2 kind 1, so the profile state stays null until
                // selectedLatLng has a point.
                this.elevationProfile = AdsDialogs.combine3(ViewModelKt.getViewModelScope(this), selectedLatLng, distance, heading, new ElevationFunction2(1));
                // The distance as adjusted by MultiActionHandler with the premium state; it feeds
                // profileState, and profile receives it as the cutoff argument.
                StateFlow effectiveDistance = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), distance, handlerState, new MultiActionHandler(2, this));
                // Uses kind 2, so it is true only for a positive effective distance with no stored
                // error while the busy flow is false.
                this.profileState = AdsDialogs.combine3(ViewModelKt.getViewModelScope(this), effectiveDistance, activeRequest, busyFlow, new ElevationFunction2(2));
                this.selectedPoints = AdsDialogs.map(ViewModelKt.getViewModelScope(this), elevationProfile, new ElevationFunction2Holder(26));
                // Uses kind 3, so it recomputes whenever the points, the loaded holders or the
                // effective distance change, and sets missingTile when a looked-up point has no
                // holder value.
                this.profile = AdsDialogs.combine3(ViewModelKt.getViewModelScope(this), selectedPoints, elevationMap, effectiveDistance, new ElevationFunction2(3));
                this.profileSummary = AdsDialogs.combine3(ViewModelKt.getViewModelScope(this), profile, distance, unitsState, new ElevationFunction2(4));
                this.latLngLabel = AdsDialogs.map(ViewModelKt.getViewModelScope(this), latLng, new ElevationFunction(this, 3));
                this.labels = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), profile, unitsState, new ContextReducers(9));
                // The current elevation is the first sample, and it is shown as null while the
                // data is empty or any tile is missing.
                this.elevationInfo = AdsDialogs.combine(ViewModelKt.getViewModelScope(this), profile, labels, latLngLabel, (data, value, title) -> new ElevationInfo(data.data.isEmpty() || data.missingTile ? null : new CurrentElevation((Double) data.data.get(0)), (String) title, (String) value));
                // Shows the localized failure text followed by the exception message; it is null
                // while there is no error.
                this.failureMessage = AdsDialogs.mapState(ViewModelKt.getViewModelScope(this), activeRequest, error -> error == null ? null : getString(R.string.failedToLoadElevationData) + ": " + error.getMessage());
                // The constructor adds this instance as an observer here, and onCleared must
                // remove it so the cache does not keep notifying a cleared view model.
                ElevationRepository elevationRepository = reader.elevationCache;
                MultiHolder memoryCache = elevationRepository.memoryCache;
                ((Set) memoryCache.observers).add(this);
                // The two startup tasks run concurrently in the view model scope and are cancelled
                // with it.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ElevationStartupTask.Impl(0, this).run((kotlin.coroutines.Continuation) c));
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ElevationStartupTask.Impl(1, this).run((kotlin.coroutines.Continuation) c));
                return;
            }
            throw new IllegalArgumentException("Required value was null.");
        }
        throw new IllegalArgumentException("Required value was null.");
    }

    @Override
    public final StateFlow getPoints() {
        return selectedPoints;
    }

    @Override
    public final MutableStateFlow getFailure() {
        return activeRequest;
    }

    @Override
    public final StateFlow getMapTypeState() {
        return unitsFlow;
    }

    @Override
    public final StateFlow getLoading() {
        // Loading is reported from points, the combination of the busy flow and currentSample.
        return points;
    }

    @Override
    public final StateFlow getLocationState() {
        return isSaved;
    }

    @Override
    public final StateFlow getTrackState() {
        return isCompassVisible;
    }

    @Override
    public final MutableSharedFlow getTrackPoints() {
        return events;
    }

    @Override
    public final StateFlow getFeatureLocked() {
        return profileState;
    }

    @Override
    public final void toggleMapType() {
        // ElevationFunction mode 2 performs the edit and receives this instance.
        ElevationFunction function = new ElevationFunction(this, 2);
        preferences.edit(function);
    }

    @Override
    public final void onCompassClick() {
        // Sends the current saved point, which may be null, to collectors of events.
        Object value = latLngState.getValue();
        sendEvent(events, value);
    }

    @Override
    public final void resolve() {
        // Forcing lets a retry start even while activeRequest still holds an error.
        downloadTiles(true);
    }

    @Override
    public final void shareChart(ChartSnapshot chartSnapshot) {
        launchWork((scope, c) -> new ShareChartJob.Impl(chartSnapshot, this).run((kotlin.coroutines.Continuation) c));
    }

    @Override
    public final void setAutoRotate(boolean enabled) {
        // Mode 0 writes the auto-rotate key.
        BooleanPreferenceEditor editor = new BooleanPreferenceEditor(0, enabled);
        preferences.edit(editor);
    }

    @Override
    public final void setElevationOffset(double fraction) {
        // The fraction is clamped and scaled first, so 0.5 becomes 5050.
        double distance = toDistance(fraction);
        // Skips the DataStore write when the scaled value equals the stored distance, avoiding a
        // no-op edit and the re-emission it would cause.
        if (distance == ((Number) elevationData.getValue()).doubleValue()) {
            return;
        }
        FloatPreferenceEditor editor = new FloatPreferenceEditor(distance);
        preferences.edit(editor);
    }

    @Override
    public final void setHeading(int heading) {
        // The second constructor argument selects which int key the editor writes.
        IntPreferenceEditor editor = new IntPreferenceEditor(heading, 1);
        preferences.edit(editor);
    }

    public final void clearTileHolders() {
        // Drops every tile holder, but only when isReady is true and the screen is not started.
        if (isReady.getValue() && !(Boolean) startedFlow.getValue()) {
            MutableStateFlow holders = elevationMap;
            holders.setValue(MapsKt.emptyMap());
        }
    }

    // Maps a 0..1 fraction onto the elevation range.
    public final double toDistance(double value) {
        // Out-of-range input is clamped, so -0.2 gives 100 and 1.5 gives 10000.
        double fraction = RangesKt.coerceIn(value, 0.0, 1.0);
        ClosedFloatingPointRange<Double> range = elevationRange;
        double start = range.getStart();
        return (range.getEndInclusive() - range.getStart()) * fraction + start;
    }

    // Requests the tiles of the selected points that are not loaded yet, at most maxPoints tiles held at once.
    public final void downloadTiles(boolean force) {
        List value = (List) selectedPoints.getValue();
        MutableStateFlow pending = pendingPoints;
        // Work starts only when no batch is pending and there is at least one point.
        if (((Collection) pending.getValue()).isEmpty() && !value.isEmpty()) {
            MutableStateFlow request = activeRequest;
            // A stored error blocks automatic attempts; only a forced call goes past it.
            if (request.getValue() == null || force) {
                MutableStateFlow holders = elevationMap;
                int size = ((Map) holders.getValue()).size();
                int limit = maxPoints;
                // Nothing is fetched once the holder cap is reached or while the screen is not
                // started.
                if (size < limit && (Boolean) startedFlow.getValue()) {
                    ArrayList tiles = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(value, 10));
                    Iterator iterator = value.iterator();
                    while (iterator.hasNext()) {
                        tiles.add(((LatLng2) iterator.next()).toTile());
                    }
                    // Several points often share a tile, so tiles are de-duplicated before the
                    // already loaded ones are removed.
                    Iterable uniqueTiles = CollectionsKt.toSet(tiles);
                    Set loaded = ((Map) holders.getValue()).keySet();
                    Intrinsics.checkNotNullParameter(loaded, "elements");
                    Collection missing;
                    if (loaded.isEmpty()) {
                        missing = CollectionsKt.toSet(uniqueTiles);
                    } else {
                        missing = new LinkedHashSet<>();
                        for (Object tile : uniqueTiles) {
                            if (!loaded.contains(tile)) {
                                missing.add(tile);
                            }
                        }
                    }
                    List toDownload = CollectionsKt.toList(missing);
                    int count = toDownload.size();
                    int total = ((Map) holders.getValue()).size() + count;
                    boolean hadRequest = false;
                    // Example: 2 holders loaded and 5 tiles missing give 7 > 4, so only the first
                    // 4 - 2 = 2 tiles are requested.
                    if (total > limit) {
                        toDownload = toDownload.subList(0, limit - ((Map) holders.getValue()).size());
                    }
                    if (!toDownload.isEmpty()) {
                        // hadRequest is false here, so retry is true exactly when an error was
                        // stored before this call.
                        boolean retry = request.getValue() != null ? true : hadRequest;
                        // The old error is cleared and the pending set is filled before the loader
                        // launches, so concurrent calls see a batch in progress and return early.
                        request.setValue(null);
                        Set pendingSet = CollectionsKt.toSet(toDownload);
                        pending.setValue(pendingSet);
                        List tiles2 = toDownload;
                        // The loader gets the trimmed tile list, this instance and the retry flag.
                        launchWork((scope, c) -> new TileLoader.Impl(this, tiles2, retry).run((kotlin.coroutines.Continuation) c));
                    }
                }
            }
        }
    }

    @Override
    public final void onCleared() {
        // The observer added in the constructor is removed first, so the cache stops calling this
        // instance.
        LocationReader reader = settings;
        ElevationRepository elevationRepository = reader.elevationCache;
        MultiHolder memoryCache = elevationRepository.memoryCache;
        ((Set) memoryCache.observers).remove(this);
        // A non-null currentSample means a download is in progress; its follow-up step runs in the
        // app lifecycle scope because the view model scope is cancelled once onCleared runs.
        DownloadProgress value = (DownloadProgress) currentSample.getValue();
        if (value != null) {
            AppLifecycleTracker tracker = AppLifecycleTracker.instance;
            if (tracker == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(tracker.lifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CoroutineStep(this, value, null, 22));
            return;
        }
    }

    @Override
    public final void onVisible() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new ElevationStartupTask.Impl(2, this).run((kotlin.coroutines.Continuation) c));
        // Only a profile that lacks tiles triggers a fetch, and it is unforced, so a stored error
        // still blocks it.
        if (((ElevationData) profile.getValue()).missingTile) {
            downloadTiles(false);
        }
    }

    @Override
    public final void onHidden() {
        OrientationSensor sensor = locationClient;
        // Sensor updates stop while hidden.
        sensor.unregister();
        // The tile holders are dropped only when isReady is true and the screen is no longer
        // started.
        clearTileHolders();
    }

    @Override
    public final String formatElevation(double fraction) {
        // The fraction is first scaled with toDistance, then formatted in the distance unit.
        return ((MeasurementUnits) unitsState.getValue()).distanceUnit.format(toDistance(fraction));
    }

    // Degrees followed by the compass direction they fall in.
    @Override
    public final String formatHeading(int degrees) {
        // Example: 45 gives "45° NE" and 350 gives "350° N"; values below 23, 337 and above,
        // negatives, and 360 or more all fall through to N.
        return degrees + "\u00b0 " + (23 <= degrees && degrees < 67 ? "NE"
                : 67 <= degrees && degrees < 113 ? "E"
                : 113 <= degrees && degrees < 157 ? "SE"
                : 157 <= degrees && degrees < 203 ? "S"
                : 203 <= degrees && degrees < 247 ? "SW" : 247 <= degrees && degrees < 293 ? "W" : 293 <= degrees && degrees < 337 ? "NW" : "N");
    }

    @Override
    public final StateFlow getDistanceState() {
        return isTracking;
    }

    @Override
    public final StateFlow getDistanceValue() {
        return profileSummary;
    }

    public final StateFlow getLabels() {
        return labels;
    }

    public final StateFlow getLatLngLabel() {
        return latLngLabel;
    }

    @Override
    public final StateFlow getAltitudeValue() {
        return elevationSummary;
    }

    @Override
    public final StateFlow getDownloadTitle() {
        return errors;
    }

    @Override
    public final StateFlow getSpeedState() {
        return elevationProfile;
    }

    @Override
    public final StateFlow getDistanceHidden() {
        return distanceLabels;
    }

    @Override
    public final StateFlow getElevationInfo() {
        return elevationInfo;
    }

    /**
     * Returns the same flow as getElevationInfo.
     */
    @Override
    public final StateFlow getSpeedValue() {
        return elevationInfo;
    }

    @Override
    public final StateFlow getFailureMessage() {
        return failureMessage;
    }

    @Override
    public final StateFlow getPendingPoints() {
        return pendingPoints;
    }

    @Override
    public final MutableStateFlow getCurrentSample() {
        return currentSample;
    }

    /** Stops the running tile downloads: each one fails with "Task cancelled by user" at its next progress report. */
    @Override
    public final void cancelDownload() {
        settings.elevationCache.memoryCache.cancelledTiles.addAll(pendingPoints.getValue());
    }
}
