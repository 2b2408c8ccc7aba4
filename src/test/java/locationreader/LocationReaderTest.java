package locationreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.test.core.app.ApplicationProvider;

import app.address.FusedSource;
import app.address.GeoLocation;
import app.location3.FusedParams;
import app.location3.LocationCallback;
import app.location3.LocationReaderParams;
import app.location3.ReaderState;
import app.location3.RequestParams;
import app.net.Hosts;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import localserver.LocalServer;
import localserver.Terrain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import testsupport.PlacedGeocoder;
import testsupport.StartedApplication;

/** The location reader as App builds it (fused, every 5 s, address and altitudes on), fed fixes through LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApplication.class, shadows = PlacedGeocoder.class)
public class LocationReaderTest {

    private LocalServer server;
    private Application app;
    private ShadowLocationManager locationManager;
    private final List<GeoLocation> fixes = new ArrayList<>();
    private final List<ReaderState> states = new ArrayList<>();
    private LocationReader reader;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        System.setProperty(Hosts.SETTING, server.baseUrl());
        analytics.Analytics.tracker = (app.analytics.Analytics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{app.analytics.Analytics.class}, (proxy, method, args) -> null);
        app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = shadowOf(app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.US);
        address.setCountryName("Austria");
        address.setLocality("Innsbruck");
        address.setThoroughfare("Maria-Theresien-Strasse");
        address.setLatitude(47.2995);
        address.setLongitude(11.4005);
        PlacedGeocoder.ADDRESSES.clear();
        PlacedGeocoder.ADDRESSES.add(address);

        reader = new LocationReader(new LocationReaderParams(new FusedParams(), DurationKt.toDuration(5, DurationUnit.SECONDS)), new RequestParams(true, true, true));
        LocationReader.instance = reader;
        reader.addListener(new LocationCallback() {
            @Override
            public void onLocationUpdate(GeoLocation geoLocation) {
                fixes.add(geoLocation);
            }

            @Override
            public void onStateChanged(ReaderState readerState) {
                states.add(readerState);
            }
        });
    }

    /** The app's process comes to the front (the process lifecycle outlives each test's application). */
    private static void appInFront() {
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
    }

    @After
    public void tearDown() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(reader);
        reader.getLocationClient().stopUpdates();
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        server.stop();
        System.clearProperty(Hosts.SETTING);
        LocationReader.instance = null;
    }

    private static Location fix(double latitude, double longitude, double altitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(4f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void fixesReachListenersWithAddressElevationAndMslAltitudeWhileTheAppIsInFront() throws Exception {
        appInFront();
        reader.start();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(ReaderState.Connecting, ReaderState.Running), states);
        assertEquals(ReaderState.Running, reader.state);

        locationManager.simulateLocation(fix(47.30, 11.40, 2650.0, 1_000_000L));
        await(() -> fixes.size() == 1);

        GeoLocation location = fixes.get(0);
        assertEquals(47.30, location.coordinate.latLng.latitude, 0.0);
        assertEquals(FusedSource.INSTANCE, location.coordinate.provider);
        assertEquals(4.0, location.coordinate.accuracy, 0.0);
        assertNotNull(location.address);
        assertEquals("Innsbruck", location.address.city);
        assertEquals(Terrain.height(47.30, 11.40), location.altitudeApi, 0.05);
        // Android's altitude converter gives the MSL altitude: the geoid lies about 50 m above the ellipsoid here.
        assertEquals(2600.0, location.altitude.altitude, 2.0);
    }

    @Test
    public void losingThePermissionStopsTheUpdates() throws Exception {
        appInFront();
        reader.start();
        ShadowLooper.idleMainLooper();

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        reader.refresh();
        assertEquals(ReaderState.NoPermission, reader.state);
        locationManager.simulateLocation(fix(47.30, 11.40, 2650.0, 1_000_000L));
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, fixes.size());
    }

    @Test
    public void aFixNearTheLastOneReusesItsElevationAndAFarOneAsksAgain() throws Exception {
        appInFront();
        reader.start();
        ShadowLooper.idleMainLooper();

        locationManager.simulateLocation(fix(46.90, 11.75, 2650.0, 1_000_000L));
        await(() -> fixes.size() == 1);
        locationManager.simulateLocation(fix(46.90005, 11.75, 2650.0, 1_006_000L));
        await(() -> fixes.size() == 2);
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/api/v1/lookup")).count());
        assertEquals(fixes.get(0).altitudeApi, fixes.get(1).altitudeApi);

        locationManager.simulateLocation(fix(46.91, 11.75, 2650.0, 1_012_000L));
        await(() -> fixes.size() == 3);
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/api/v1/lookup")).count());
        assertEquals(Terrain.height(46.91, 11.75), fixes.get(2).altitudeApi, 0.05);
    }
}
