/*
 * Opens MainActivity with the local server as host and location permissions granted. It reaches
 * the compass by tapping the radar's compact compass, optionally after exploring a target from the
 * map tab, then feeds a GPS location and flat-device sensor readings. Each read idles the main
 * looper and flushes pending data bindings first, because sensor and location updates arrive as
 * posted work. The expected heading adds the geomagnetic declination at the location to the
 * magnetic heading sent. The expected bearing and distance follow from a target 0.1° east of the
 * location on the equator. Analytics go to a recorder, and geocoder addresses are cleared for
 * every test.
 */
package com.quanoria.android.apps.gps.compass.lib.android.ui.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import app.address.LatLng2;
import app.compass.ViewBindingBase;
import app.net.Hosts;

import calibrate.CalibrateCompassDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melralor.terrain.radar.R;
import com.melralor.terrain.radar.ui.MainActivity;
import com.melralor.terrain.radar.ui.map.MapFragment;
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import testsupport.Looper;
import testsupport.PlacedGeocoder;
import testsupport.RecordingAnalytics;

/**
 * The GPS compass from the app's start as the terrain radar opens it (its start point the target, from the map's
 * Explore), fed a fix through LocationManager and headings through the accelerometer and magnetometer of SensorManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlacedGeocoder.class)
public class CompassFragmentTest {

    /**
     * Equatorial radius in metres times π/180 gives about 111319.49 m per degree of longitude on
     * the equator. So 0.1° is about 11131.95 m, shown as "11.13 km".
     */
    private static final double EQUATOR_METERS_PER_DEGREE = 6378137.0 * Math.PI / 180.0;

    private LocalServer server;
    private RecordingAnalytics recorder;
    private ShadowSensorManager sensors;
    private ActivityController<MainActivity> controller;
    private CompassFragment screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. The host setting then sends the app's
        // requests there, and tearDown clears it so it does not reach other tests.
        server = LocalServer.start(0);
        System.setProperty(Hosts.SETTING, server.baseUrl());
        recorder = new RecordingAnalytics();
        analytics.Analytics.tracker = recorder;
        Application app = ApplicationProvider.getApplicationContext();
        // The granted permissions and the enabled GPS provider let the app take the simulated
        // locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensors = shadowOf(app.getSystemService(SensorManager.class));
        PlacedGeocoder.ADDRESSES.clear();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        server.stop();
        System.clearProperty(Hosts.SETTING);
    }

    private Fragment primary() {
        return ((NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Starts the app from its launcher; with a target, explores it from the map tab; then taps the radar's compact compass. */
    private void openCompass(LatLng2 target) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (target != null) {
            controller.get().<BottomNavigationView>findViewById(R.id.bottomNavigationView).setSelectedItemId(R.id.mapFragment);
            GoogleMap[] map = new GoogleMap[1];
            // Java lambdas capture only effectively final locals, so the map travels out through a
            // one-element array. getMapAsync is asked again on each turn until its callback sets
            // the map, because the map fragment may not be primary yet.
            Looper.idleUntil(() -> { if (primary() instanceof MapFragment) ((MapFragment) primary()).binding.mapView.getMapAsync(m -> map[0] = m); return map[0] != null; });
            map[0].tap(new LatLng(target.latitude, target.longitude));
            // The tap drops a marker, and Explore is pressed only once a marker exists.
            Looper.idleUntil(() -> !map[0].markers.isEmpty());
            ((MapFragment) primary()).binding.exploreButton.performClick();
            Looper.idleUntil(() -> primary() instanceof ElevationFragment);
        }
        ((ElevationFragment) primary()).binding.compactCompass.performClick();
        Looper.idleUntil(() -> primary() instanceof CompassFragment);
        screen = (CompassFragment) primary();
    }

    /**
     * Idles first so posted updates reach the binding, then executePendingBindings writes them
     * into the views before they are read.
     */
    private ViewBindingBase shown() {
        ShadowLooper.idleMainLooper();
        screen.getBinding().executePendingBindings();
        return screen.getBinding();
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The test's GeomagneticField uses this same latitude, longitude and 10 m altitude when it
        // computes the declination.
        location.setAltitude(10.0);
        location.setAccuracy(4f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(1_000_000_000L);
        return location;
    }

    /** The device lies flat, its top pointing at the given magnetic heading; the magnetometer reports high accuracy. */
    private void turnTo(double heading) {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // Gravity points along +z, and the field's horizontal part is rotated by the heading. At
        // 0° the field points along +y, the device's top; at 90° it points along −x, so the top
        // faces east. At 30° the values are −15, about 25.98, and −20.
        double radians = Math.toRadians(heading);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, 0f, 9.81f}).setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                .setValues(new float[]{(float) (-30 * Math.sin(radians)), (float) (30 * Math.cos(radians)), -20f})
                .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH).build());
        // Idles here so the listeners have run by the time turnTo returns.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    @Test
    public void dialTurnsWithTheHeadingAndPointsAtTheTarget() {
        // Both sensors are registered before the compass opens; the next test leaves out the
        // magnetometer and expects the not-working state instead.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        openCompass(new LatLng2(0.0, 10.1));
        // With no location or reading yet, the label shows the sensor-not-working text.
        assertEquals("Sensor not working", text(shown().distanceLabel));

        shadowOf(ApplicationProvider.<Application>getApplicationContext().getSystemService(LocationManager.class))
                .simulateLocation(fix(0.0, 10.0));
        // The location has reached the views once the longitude view shows it to five decimals.
        Looper.idleUntil(() -> { ShadowLooper.idleMainLooper(); screen.getBinding().executePendingBindings();
            return "10.00000".equals(text(screen.getBinding().longitudeView)); });
        float declination = new GeomagneticField(0f, 10f, 10f, System.currentTimeMillis()).getDeclination();

        turnTo(30.0);
        ViewBindingBase binding = shown();
        // Rounds and wraps the heading into 0..359, and the double modulo turns a negative sum
        // positive. For example, round(−5) % 360 = −5, then + 360 = 355, then % 360 = 355; 30 plus
        // a declination of −2.4 rounds to 28.
        int heading = (int) ((Math.round(30.0 + declination) % 360 + 360) % 360);
        assertEquals(heading, binding.compassView.currentOrientation);
        // The target lies 0.1° due east on the equator, so its bearing is 90° whatever way the
        // device points.
        assertEquals(Integer.valueOf(90), binding.compassView.destinationOrientation);
        assertEquals(heading + "° NE", text(binding.bearingLabel));
        assertEquals("10°", text(binding.distanceLabel));

        turnTo(200.0);
        binding = shown();
        heading = (int) ((Math.round(200.0 + declination) % 360 + 360) % 360);
        assertEquals(heading, binding.compassView.currentOrientation);
        assertEquals(heading + "° S", text(binding.bearingLabel));

        assertEquals("0.00000", text(binding.latitudeView));
        assertEquals("0.00000", text(binding.destinationLatitudeView));
        assertEquals("10.10000", text(binding.destinationLongitudeView));
        assertEquals(String.format("%.2f km", 0.1 * EQUATOR_METERS_PER_DEGREE / 1000.0), text(binding.distanceView));
        assertEquals(View.VISIBLE, binding.distanceView.getVisibility());

        // Back returns to the radar the compass was opened from.
        controller.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(primary() instanceof ElevationFragment);
    }

    @Test
    public void withoutAMagnetometerTheAccuracySaysTheSensorIsNotWorking() {
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openCompass(null);
        turnTo(30.0);
        ViewBindingBase binding = shown();
        assertEquals("Sensor not working", text(binding.distanceLabel));
        assertEquals(View.GONE, binding.distanceView.getVisibility());
        // Opened without a target and without a magnetometer, the compass hides the distance view
        // and sets no destination orientation.
        assertNull(binding.compassView.destinationOrientation);
    }

    @Test
    public void infoItemOpensTheCalibrationDialog() {
        openCompass(null);
        assertEquals("GPS compass", controller.get().getSupportActionBar().getTitle().toString());
        controller.get().findViewById(R.id.compassLibMenuInfo).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is looked up under its tag in the compass fragment's own child fragment
        // manager, and the click event goes to the recorder set in setUp.
        CalibrateCompassDialog dialog = (CalibrateCompassDialog) screen.getChildFragmentManager().findFragmentByTag("CalibrateCompassDialog");
        assertNotNull(dialog);
        assertTrue(dialog.requireDialog().isShowing());
        assertTrue(recorder.getEvents().contains("CalibrateCompassClick"));
    }
}
