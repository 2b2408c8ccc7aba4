@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.melralor.terrain.radar.ui.map

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import androidx.test.core.app.ApplicationProvider
import app.address.LatLng2
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.ads2.RewardedAdsManager
import app.location3.FusedParams
import app.location3.LocationReaderParams
import app.location3.RequestParams
import app.net.Hosts
import com.google.android.gms.ads.AdsHost
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.melralor.terrain.radar.R
import config.AdsConfigBuilder
import di.AppComponent
import localserver.LocalServer
import localserver.Terrain
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import testsupport.InjectingApplication
import testsupport.Looper
import testsupport.PlacedGeocoder
import testsupport.RecordingAnalytics
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

/**
 * The map screen as the app's navigation hosts it (MapFragment in a NavHostFragment, injected from the app's
 * component), with a map tap, the buttons and their dialogs, a fix fed through LocationManager and addresses
 * through the Geocoder.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = InjectingApplication::class, shadows = [PlacedGeocoder::class])
class MapScreenTest {
    private lateinit var server: LocalServer
    private lateinit var reader: LocationReader
    private lateinit var recorder: RecordingAnalytics
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var navHost: NavHostFragment
    private lateinit var map: GoogleMap
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        recorder = RecordingAnalytics()
        analytics.Analytics.tracker = recorder
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        PlacedGeocoder.ADDRESSES.clear()
        PlacedGeocoder.ADDRESSES += Address(Locale.US).apply {
            countryName = "Austria"; locality = "Innsbruck"; thoroughfare = "Maria-Theresien-Strasse"
            latitude = 47.2675; longitude = 11.3935
        }
        AdsHost.reset()
        AdController.shownAdRef = null
        AdController.lastAdTime = kotlin.time.Instant.fromEpochMilliseconds(0)
        AdController.initStarted.set(false)
        AdController.initDone.set(false)
        AdController.adConfig = AdsSettings(AdsMode.Release, AdsConfigBuilder().apply { interstitialId = "interstitial-unit" }.build())
        AdController.adLoader = RewardedAdsManager()
        reader = LocationReader(LocationReaderParams(FusedParams(), durations.Durations.rawOf(5.seconds)), RequestParams(true, true, true))
        LocationReader.instance = reader
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
        reader.start()

        controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.Theme_TerrainRadar)
        controller.setup()
        val activity = controller.get()
        activity.setContentView(FragmentContainerView(activity).apply { id = R.id.fragmentContainer })
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.graph = navHost.navController.createGraph(startDestination = R.id.mapFragment) {
            fragment<MapFragment>(R.id.mapFragment)
            fragment<Fragment>(R.id.navigation_terrain_radar)
        }
        ShadowLooper.idleMainLooper()
        screen().binding.mapView.getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(reader)
        reader.locationClient.stopUpdates()
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
        server.stop()
        System.clearProperty(Hosts.SETTING)
        LocationReader.instance = null
    }

    private fun screen() = navHost.childFragmentManager.primaryNavigationFragment as MapFragment

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
    }

    private fun shownText(view: View) = (view as android.widget.TextView).text.toString()

    private fun selected(latitude: Double) = Looper.idleUntil {
        screen().binding.executePendingBindings()
        map.markers.singleOrNull()?.position?.latitude == latitude
    }

    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude; this.longitude = longitude; altitude = 10.0; accuracy = 4f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = 1_000_000_000L
    }

    private fun dialog(tag: String) = screen().childFragmentManager.findFragmentByTag(tag) as DialogFragment

    private fun confirm(tag: String) {
        (dialog(tag).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aTapSelectsThePointWithItsAddressCoordinatesAndMarker() {
        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        val binding = screen().binding
        assertEquals("Maria-Theresien-Strasse, Innsbruck, Austria", shownText(binding.addressText))
        assertEquals(String.format(Locale.US, "47.26800, 11.39300 (%.0f m)", Terrain.height(47.2680, 11.3930)), shownText(binding.latLngText))
        assertEquals(11.3930, map.markers.single().position.longitude, 0.0)
        assertEquals(47.2680, map.cameraPosition.target.latitude, 0.0)
        assertEquals(14f, map.cameraPosition.zoom)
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
        val stored = ((ApplicationProvider.getApplicationContext<InjectingApplication>().component as AppComponent).dataStore.get() as app.prefs.PreferenceStore).snapshot()
        assertEquals("SATELLITE", stored[stringPreferencesKey("mapType")])
        assertTrue(recorder.events.contains("MapTypeClick"))
    }

    @Test
    fun theLocationButtonsMoveTheCameraOrSayWhatIsMissing() {
        val binding = screen().binding
        click(binding.currentLocationButton)
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.noCurrentLocation) }
        click(binding.selectedLocationButton)
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.firstSelectLocationFromMap) }

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix(47.10, 11.20))
        Looper.idleUntil { reader.locationClient.getLastLocation() != null }
        click(binding.currentLocationButton)
        Looper.idleUntil { map.cameraPosition.target.latitude == 47.10 }
        assertEquals(listOf("interstitial:interstitial-unit"), AdsHost.shown())

        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(com.google.android.gms.maps.model.CameraPosition(LatLng(1.0, 1.0), 9f, 0f, 0f)))
        click(binding.selectedLocationButton)
        Looper.idleUntil { map.cameraPosition.target.latitude == 47.2680 }
        assertEquals(9f, map.cameraPosition.zoom)
        assertTrue(recorder.events.containsAll(listOf("ZoomToCurrentLocationClick", "ZoomToSelectedLocationClick")))
    }

    @Test
    fun typedCoordinatesAreSelectedAndAnEmptyEntryIsRefused() {
        click(screen().binding.searchByLatLngButton)
        confirm("LatLngDialog")
        Looper.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.wrongFormat) }

        click(screen().binding.searchByLatLngButton)
        val shown = dialog("LatLngDialog").dialog!!
        shown.findViewById<EditText>(R.id.latitude).setText("47.5")
        shown.findViewById<EditText>(R.id.longitude).setText("11.25")
        confirm("LatLngDialog")
        selected(47.5)
        assertEquals(11.25, map.markers.single().position.longitude, 0.0)
        assertTrue(recorder.events.contains("SearchByLatLngClick"))
    }

    @Test
    fun anAddressIsSearchedWithTheGeocoder() {
        click(screen().binding.searchByAddressButton)
        dialog("EditAddressDialog").dialog!!.findViewById<EditText>(R.id.editText).setText("Innsbruck")
        confirm("EditAddressDialog")
        selected(47.2675)
        assertEquals("Maria-Theresien-Strasse, Innsbruck, Austria", shownText(screen().binding.addressText))
        assertTrue(recorder.events.contains("SearchByAddressClick"))
    }

    @Test
    fun theLocationStateButtonOpensTheGpsGuide() {
        click(screen().binding.locationStateButton)
        assertNotNull(screen().parentFragmentManager.findFragmentByTag("GpsConnectionGuideDialog"))
        assertTrue(recorder.events.contains("LocationStateClick"))
    }

    @Test
    fun exploreOpensTheTerrainRadarWithThePointAndTheMapComesBack() {
        map.tap(LatLng(47.2680, 11.3930))
        selected(47.2680)
        click(screen().binding.exploreButton)
        val entry = navHost.navController.currentBackStackEntry!!
        assertEquals(R.id.navigation_terrain_radar, entry.destination.id)
        assertEquals(LatLng2(47.2680, 11.3930), entry.arguments!!.getParcelable<LatLng2>("latLng"))

        navHost.navController.popBackStack()
        ShadowLooper.idleMainLooper()
        screen().binding.mapView.getMapAsync { map = it }
        ShadowLooper.idleMainLooper()
        map.tap(LatLng(47.30, 11.40))
        selected(47.30)
    }
}
