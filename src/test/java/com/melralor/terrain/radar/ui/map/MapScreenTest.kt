/*
 * Drives the map screen inside MainActivity. setUp grants location permissions, enables GPS, loads
 * one address into PlacedGeocoder's shared list, resets AdsHost, switches the bottom navigation to
 * the map and captures its GoogleMap. Tests then tap the map, press buttons, fill dialogs or feed
 * fixes through LocationManager, and wait with testsupport's idleUntil for marker, camera, binding
 * or toast changes. screen() looks the fragment up again on every call because the explore test
 * navigates away and back, and tearDown destroys the activity so each test starts with a new one.
 */
package com.melralor.terrain.radar.ui.map

import android.Manifest
import android.content.DialogInterface
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.address.LatLng2
import app.datastore.PreferencesFactory
import com.google.android.gms.ads.AdsHost
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import localserver.Terrain
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.Looper
import testsupport.PlacedGeocoder
import testsupport.carriesAWord
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The map screen from the app's start: MainActivity's bottom navigation "map", with a map tap, the buttons and
 * their dialogs, a fix fed through LocationManager and addresses through the Geocoder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlacedGeocoder::class])
class MapScreenTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var map: GoogleMap
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Each logged event key with one leading "M" dropped; the tests compare against names after
     * that step.
     */
    private val events get() = FirebaseAnalytics.getInstance(app).events.map { it.key.removePrefix("M") }

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // ADDRESSES is a shared static list, so it is cleared before adding the one address this
        // test class expects the Geocoder to return.
        PlacedGeocoder.ADDRESSES.clear()
        PlacedGeocoder.ADDRESSES += Address(Locale.US).apply {
            countryName = "Austria"; locality = "Innsbruck"; thoroughfare = "Maria-Theresien-Strasse"
            latitude = 47.2675; longitude = 11.3935
        }
        // Reset so that AdsHost.shown() lists only the ads shown during this test.
        AdsHost.reset()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // The map fragment and its map view exist only after this navigation has been applied by
        // the following idle.
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.mapFragment
        ShadowLooper.idleMainLooper()
        screen().binding.mapView.getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    private val navHost get() = controller.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment

    private fun screen() = navHost.childFragmentManager.primaryNavigationFragment as MapFragment

    private fun click(view: View) {
        view.performClick()
        // Idles through 6 seconds of looper time, so delayed work posted by the click also runs
        // before the test goes on.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
    }

    private fun shownText(view: View) = (view as android.widget.TextView).text.toString()

    /**
     * Re-executes bindings on each poll and succeeds only when exactly one marker exists at the
     * given latitude; singleOrNull makes two or more markers never count.
     */
    private fun selected(latitude: Double) = Looper.idleUntil {
        screen().binding.executePendingBindings()
        map.markers.singleOrNull()?.position?.latitude == latitude
    }

    /**
     * A GPS fix stamped with the current time, with fixed altitude and accuracy.
     */
    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; altitude = 10.0; accuracy = 4f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = 1_000_000_000L
    }

    private fun dialog(tag: String) = screen().childFragmentManager.findFragmentByTag(tag) as DialogFragment

    /**
     * Presses the positive button of the dialog fragment found under tag, then idles so the
     * confirmation's effects run.
     */
    private fun confirm(tag: String) {
        (dialog(tag).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theRunningDotAndATapSelectingThePointWithItsAddressCoordinatesAndMarker() {
        // Waits for the location state button to show the green dot before tapping, so the tap
        // happens once the location state has reached that icon.
        Looper.idleUntil { shadowOf(screen().binding.locationStateButton.drawable).createdFromResId == R.drawable.location_state_dot_green }
        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        val binding = screen().binding
        assertEquals("Maria-Theresien-Strasse, Innsbruck, Austria", shownText(binding.addressText))
        // Five decimals per coordinate and the height rounded to whole metres, for example a
        // height of 573.4 gives "(573 m)" after the coordinates.
        assertEquals(String.format(Locale.US, "47.26800, 11.39300 (%.0f m)", Terrain.height(47.2680, 11.3930)), shownText(binding.latLngText))
        assertEquals(11.3930, map.markers.single().position.longitude, 0.0)
        assertEquals(47.2680, map.cameraPosition.target.latitude, 0.0)
        // A tap also moves the camera onto the point at zoom 14.
        assertEquals(14f, map.cameraPosition.zoom)
        // The current-elevation panel stays gone until a fix arrives, then turns visible after the
        // fix below.
        assertEquals(View.GONE, binding.currentElevationContainer.visibility)

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix(47.26, 11.39))
        Looper.idleUntil { screen().binding.executePendingBindings(); binding.currentElevationContainer.visibility == View.VISIBLE }
        assertTrue(map.isMyLocationEnabled)
        Looper.idleUntil { map.myLocation != null }
    }

    @Test
    fun theMapTypeButtonCyclesTheStoredTypeAndItsIcon() {
        val binding = screen().binding
        binding.executePendingBindings()
        assertEquals(R.drawable.ic_map_type_normal, shadowOf(binding.mapTypeButton.drawable).createdFromResId)
        click(binding.mapTypeButton)
        Looper.idleUntil { map.mapType == GoogleMap.MAP_TYPE_SATELLITE }
        binding.executePendingBindings()
        assertEquals(R.drawable.ic_map_type_satellite, shadowOf(binding.mapTypeButton.drawable).createdFromResId)
        assertEquals("SATELLITE", PreferencesFactory.create(app, "settings").snapshot()[stringPreferencesKey("mapType")])
        assertTrue(events.contains("MapTypeClick"))
    }

    @Test
    fun theLocationButtonsMoveTheCameraOrSayWhatIsMissing() {
        val binding = screen().binding
        val buttons = listOf(binding.searchByLatLngButton, binding.searchByAddressButton, binding.currentLocationButton, binding.selectedLocationButton)
        // The four location buttons must show four different icon resources; a button without a
        // drawable drops out through mapNotNull and lowers the count.
        assertEquals(4, buttons.mapNotNull { it.drawable?.let { icon -> shadowOf(icon).createdFromResId } }.toSet().size)
        (buttons + binding.mapTypeButton + binding.locationStateButton).forEach { assertTrue(it.drawable.carriesAWord()) }
        click(binding.currentLocationButton)
        // With no fix yet, the current-location button only shows the noCurrentLocation toast, and
        // with no selection the selected-location button shows its own toast.
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.noCurrentLocation) }
        click(binding.selectedLocationButton)
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.firstSelectLocationFromMap) }

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix(47.10, 11.20))
        // Waits until the location reader itself has the fix, so the next click has a location to
        // move to.
        Looper.idleUntil { LocationReader.instance!!.locationClient.getLastLocation() != null }
        click(binding.currentLocationButton)
        Looper.idleUntil { map.cameraPosition.target.latitude == 47.10 }
        // The click must also have shown an interstitial, recorded by AdsHost under a name
        // starting with "interstitial:".
        assertTrue(AdsHost.shown().any { it.startsWith("interstitial:") })

        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        // The camera is first moved far away at zoom 9, so the following click must bring it back
        // to the selection while keeping zoom 9.
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(com.google.android.gms.maps.model.CameraPosition(LatLng(1.0, 1.0), 9f, 0f, 0f)))
        click(binding.selectedLocationButton)
        Looper.idleUntil { map.cameraPosition.target.latitude == 47.2680 }
        assertEquals(9f, map.cameraPosition.zoom)
        assertTrue(events.containsAll(listOf("ZoomToCurrentLocationClick", "ZoomToSelectedLocationClick")))
    }

    @Test
    fun typedCoordinatesAreSelectedAndAnEmptyEntryIsRefused() {
        click(screen().binding.searchByLatLngButton)
        // Confirming the coordinate dialog with both fields left empty must only show the
        // wrongFormat toast.
        confirm("LatLngDialog")
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wrongFormat) }

        click(screen().binding.searchByLatLngButton)
        val shown = dialog("LatLngDialog").dialog!!
        shown.findViewById<EditText>(R.id.latitude).setText("47.5")
        shown.findViewById<EditText>(R.id.longitude).setText("11.25")
        confirm("LatLngDialog")
        selected(47.5)
        // Typed coordinates are selected exactly, with a single marker at 47.5 and 11.25.
        assertEquals(11.25, map.markers.single().position.longitude, 0.0)
        assertTrue(events.contains("SearchByLatLngClick"))
    }

    @Test
    fun anAddressIsSearchedWithTheGeocoder() {
        click(screen().binding.searchByAddressButton)
        dialog("EditAddressDialog").dialog!!.findViewById<EditText>(R.id.editText).setText("Innsbruck")
        // The typed text is searched with the Geocoder, whose only address becomes the selection
        // and fills the address text.
        confirm("EditAddressDialog")
        selected(47.2675)
        assertEquals("Maria-Theresien-Strasse, Innsbruck, Austria", shownText(screen().binding.addressText))
        assertTrue(events.contains("SearchByAddressClick"))
    }

    @Test
    fun exploreOpensTheTerrainRadarWithThePointAndTheMapComesBack() {
        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        click(screen().binding.exploreButton)
        val entry = navHost.navController.currentBackStackEntry!!
        assertEquals(R.id.navigation_terrain_radar, entry.destination.id)
        // The selected point is handed to the radar destination as its "latLng" argument.
        assertEquals(LatLng2(47.2680, 11.3930), entry.arguments!!.getParcelable<LatLng2>("latLng"))
        assertTrue(events.contains("MapExploreClick"))

        // Back returns to the map, whose view is rebuilt, so the GoogleMap is fetched again before
        // tapping.
        controller.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        screen().binding.mapView.getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
        map.tap(LatLng(47.30, 11.40))
        // A new tap on the restored map must again select exactly one point.
        selected(47.30)
    }
}
