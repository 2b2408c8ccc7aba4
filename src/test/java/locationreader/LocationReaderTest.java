/*
 * Exercises the app's shared LocationReader end to end. setUp starts a LocalServer for elevation
 * lookups, points Hosts at it through a system property, grants location permissions, enables GPS
 * and seeds PlacedGeocoder with one Innsbruck address. Fixes are pushed through the shadowed
 * LocationManager, and a listener collects the GeoLocation values the reader delivers. Because
 * results arrive asynchronously, await polls while idling the main looper. startMain must come
 * before any fix is simulated, since the reader reports Running only once MainActivity has
 * started.
 */
package locationreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import app.address.FusedSource;
import app.address.TileCoordinate;
import app.address.GeoLocation;
import app.location3.LocationCallback;
import app.location3.ReaderState;
import app.net.Hosts;

import com.melralor.terrain.radar.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.Terrain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import testsupport.PlacedGeocoder;

/** The location reader that App builds (fused, every 5 s, address and altitudes on), started by MainActivity and fed fixes through LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacedGeocoder.class)
public class LocationReaderTest {

    private LocalServer server;
    private Application app;
    private ShadowLocationManager locationManager;
    /**
     * Holds every GeoLocation handed to the listener, in arrival order; tests compare its size to
     * count deliveries.
     */
    private final List<GeoLocation> fixes = new ArrayList<>();
    private LocationReader reader;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0);
        // The server's base URL goes into Hosts.SETTING, so the reader's elevation requests reach
        // this server and show up in server.requests.
        System.setProperty(Hosts.SETTING, server.baseUrl());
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
        // The address list is static, so clearing it first keeps entries from earlier tests out.
        PlacedGeocoder.ADDRESSES.clear();
        PlacedGeocoder.ADDRESSES.add(address);

        // LocationReader.instance is shared, so the listener is added to the same reader that
        // MainActivity starts.
        reader = LocationReader.instance;
        reader.addListener(new LocationCallback() {
            @Override
            public void onLocationUpdate(GeoLocation geoLocation) {
                fixes.add(geoLocation);
            }

            // State changes are not collected; the tests read reader.state directly.
            @Override
            public void onStateChanged(ReaderState readerState) {
            }
        });
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
        // Clearing the property undoes setUp's host setting.
        System.clearProperty(Hosts.SETTING);
    }

    private static Location fix(double latitude, double longitude, double altitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        // An accuracy of 4 m is what the first test reads back as coordinate.accuracy.
        location.setAccuracy(4f);
        location.setTime(time);
        // Elapsed realtime follows the same time in nanoseconds: 1_000_000 ms becomes 1e12 ns, so
        // the two clocks stay in step.
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows up to 1000 rounds of idling plus a 10 ms sleep, about 10 s, before the final
        // check fails with "timed out".
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void fixesReachListenersWithAddressElevationAndMslAltitudeOnceMainActivityRuns() throws Exception {
        // Before MainActivity has started, the reader reports NoPermission although setUp granted
        // both permissions.
        assertEquals(ReaderState.NoPermission, reader.state);
        startMain();
        assertEquals(ReaderState.Running, reader.state);

        // A fix at 47.30, 11.40 with 2650 m altitude, close to the seeded address at 47.2995,
        // 11.4005.
        locationManager.simulateLocation(fix(47.30, 11.40, 2650.0, 1_000_000L));
        await(() -> fixes.size() == 1);

        GeoLocation location = fixes.get(0);
        assertEquals(47.30, location.coordinate.latLng.latitude, 0.0);
        // The fix comes from the GPS provider, yet the reader labels it FusedSource.
        assertEquals(FusedSource.INSTANCE, location.coordinate.provider);
        assertEquals(4.0, location.coordinate.accuracy, 0.0);
        assertNotNull(location.address);
        assertEquals("Innsbruck", location.address.city);
        // altitudeApi is the local server's elevation for the same point, matched within 5 cm.
        assertEquals(Terrain.height(47.30, 11.40), location.altitudeApi, 0.05);
        // Android's altitude converter gives the MSL altitude: the geoid lies about 50 m above the ellipsoid here.
        assertEquals(2600.0, location.altitude.altitude, 2.0);
    }

    @Test
    public void losingThePermissionStopsTheUpdatesOnTheNextResume() throws Exception {
        startMain();
        // Only fine location is withdrawn and coarse stays granted, yet the reader still drops to
        // NoPermission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is checked again on resume, so this pause and resume is what stops the
        // updates.
        main.pause().resume();
        assertEquals(ReaderState.NoPermission, reader.state);
        locationManager.simulateLocation(fix(47.30, 11.40, 2650.0, 1_000_000L));
        // With nothing to await, the test idles, sleeps 200 ms and idles again, giving a late
        // delivery a chance to arrive before asserting that none came.
        ShadowLooper.idleMainLooper();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(0, fixes.size());
    }

    @Test
    public void aFixNearTheLastOneReusesItsElevationAndAFarOneAsksAgain() throws Exception {
        startMain();
        locationManager.simulateLocation(fix(46.90, 11.75, 2650.0, 1_000_000L));
        await(() -> fixes.size() == 1);
        // 46.90005 is 0.00005 degrees (about 5.6 m) north of the first fix and 6 s later, so the
        // stored elevation is reused and no second lookup is made.
        locationManager.simulateLocation(fix(46.90005, 11.75, 2650.0, 1_006_000L));
        await(() -> fixes.size() == 2);
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/api/v1/lookup")).count());
        assertEquals(fixes.get(0).altitudeApi, fixes.get(1).altitudeApi);

        // 46.91 is 0.01 degrees (about 1.1 km) from the last fix, far enough that a new
        // /api/v1/lookup request is made.
        locationManager.simulateLocation(fix(46.91, 11.75, 2650.0, 1_012_000L));
        await(() -> fixes.size() == 3);
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/api/v1/lookup")).count());
        assertEquals(Terrain.height(46.91, 11.75), fixes.get(2).altitudeApi, 0.05);
    }

    @Test
    public void startingTheUpdatesReadsTheSizesOfTheTilesStoredOnDisk() throws Exception {
        // In Java the dollar sign is a literal part of the directory name.
        File cache = new File(app.getExternalFilesDir(null), "$location_lib_altitude_cache");
        assertTrue(cache.mkdirs() || cache.isDirectory());
        // A 3 MiB file named for the tile at 47 N 11 E; only its size is compared.
        Files.write(new File(cache, "N47E011.hgt").toPath(), new byte[3 * 1024 * 1024]);
        startMain();
        // One entry is expected for that tile, with 3 * 1024 * 1024 = 3145728 bytes.
        Map<TileCoordinate, Long> expected = Map.of(new TileCoordinate(47, 11, true, true), 3L * 1024 * 1024);
        // The sizes are read asynchronously after the start, so the map is polled until it
        // matches.
        await(() -> expected.equals(reader.elevationCache.getElevationMap()));
    }
}
