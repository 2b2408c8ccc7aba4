/*
 * Builds a LocationScreen through ViewModelProvider over a private ViewModelStore, passing a
 * LocationReader that is also installed as LocationReader.instance and a preferences store named
 * for this test. Its textEvents are collected into texts, so the tests can check the messages it
 * emits. PlacedGeocoder is shadowed in and seeded with one Innsbruck address, which the
 * unknown-address search does not match. tearDown clears the store, which cancels viewModelScope
 * and the collector with it, and resets the static reader and the host setting.
 */
package app.map.clicks

import android.Manifest
import android.app.Application
import android.location.Address
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.address.LatLngText
import app.datastore.PreferencesFactory
import app.elevation2.MapType
import app.location3.FusedParams
import app.location3.LocationReaderParams
import app.location3.RequestParams
import app.net.Hosts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.melralor.terrain.radar.R
import kotlinx.coroutines.launch
import localserver.LocalServer
import location.LocationDisplayModel
import locationreader.LocationReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Looper
import testsupport.PlacedGeocoder
import testsupport.RecordingAnalytics
import testsupport.StartedApplication
import java.util.Locale
import kotlin.time.Duration.Companion.seconds

/** The map screen's view model's rules beyond MapScreenTest's jobs: coordinate formats and range, an unknown address, the map-type cycle's wrap. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class, shadows = [PlacedGeocoder::class])
class LocationScreenTest {

    private lateinit var server: LocalServer
    private lateinit var reader: LocationReader
    private lateinit var screen: LocationScreen
    private val store = ViewModelStore()
    /**
     * Every message from textEvents in arrival order; the tests assert on the whole list, so any
     * message they don't expect fails them.
     */
    private val texts = mutableListOf<String>()

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        // Replaces the analytics tracker so that the screen's analytics calls land in a
        // RecordingAnalytics.
        analytics.Analytics.tracker = RecordingAnalytics()
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        PlacedGeocoder.ADDRESSES.clear()
        PlacedGeocoder.ADDRESSES += Address(Locale.US).apply {
            countryName = "Austria"
            locality = "Innsbruck"
            thoroughfare = "Maria-Theresien-Strasse"
            latitude = 47.2675
            longitude = 11.3935
        }
        reader = LocationReader(LocationReaderParams(FusedParams(), durations.Durations.rawOf(5.seconds)), RequestParams(true, true, true))
        // The instance is static, so tearDown sets it back to null for later tests.
        LocationReader.instance = reader
        screen = ViewModelProvider.create(store, viewModelFactory(app))[LocationScreen::class]
        // Launched in viewModelScope, so the collector runs exactly as long as the view model
        // does.
        screen.viewModelScope.launch { screen.textEvents.collect { texts += it as String } }
    }

    /**
     * The factory ignores modelClass and always builds a LocationScreen, so the unchecked cast
     * holds only when that class is requested, as in setUp.
     */
    private fun viewModelFactory(app: Application) = object : ViewModelProvider.Factory {
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
            @Suppress("UNCHECKED_CAST")
            (LocationScreen(null, reader, PreferencesFactory.create(app, "map_screen_test")) as T)
    }

    @After
    fun tearDown() {
        store.clear()
        server.stop()
        System.clearProperty(Hosts.SETTING)
        LocationReader.instance = null
    }

    /**
     * Nullable because the combined flow has no display model until a place has been resolved.
     */
    private fun shown(): LocationDisplayModel? = screen.getCombinedFlow().value as LocationDisplayModel?

    @Test
    fun coordinatesInDegreesMinutesSecondsAreReadAndAnOutOfRangeEntryIsRefused() {
        // 47°16'3" is 47 + 16/60 + 3/3600 = 47.2675, exact to 1e-9; 11 23 36 is 11 + 23/60 +
        // 36/3600 = 11.39333…, hence the 1e-4 tolerance against 11.3933.
        screen.selectPlace(LatLngText("47°16'3\"N", "11 23 36 E"))
        Looper.idleUntil { shown()?.location != null }
        assertEquals(47.2675, shown()!!.location.coordinate.latLng.latitude, 1e-9)
        assertEquals(11.3933, shown()!!.location.coordinate.latLng.longitude, 1e-4)

        // Latitude 95 is beyond ±90, so the entry is refused with a text event and the earlier
        // location stays shown.
        screen.selectPlace(LatLngText("95.0", "11.0"))
        Looper.idleUntil { texts.isNotEmpty() }
        assertEquals(listOf("Wrong format"), texts)
        assertEquals(47.2675, shown()!!.location.coordinate.latLng.latitude, 1e-9)
    }

    @Test
    fun anAddressTheGeocoderDoesNotKnowIsReported() {
        screen.searchAddress("Atlantis")
        Looper.idleUntil { texts.isNotEmpty() }
        assertEquals(screen.getString(R.string.addressNotFound), texts.single())
    }

    @Test
    fun theMapTypeCycleWrapsFromHybridBackToNormal() {
        // Three calls land on Hybrid and one more wraps to Normal; waiting on the flow between the
        // two steps lets the first three finish before the fourth.
        repeat(3) { screen.clearSavedLocations() }
        Looper.idleUntil { screen.getAddressFlow().value == MapType.Hybrid }
        screen.clearSavedLocations()
        Looper.idleUntil { screen.getAddressFlow().value == MapType.Normal }
    }
}
