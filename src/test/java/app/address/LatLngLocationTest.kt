/*
 * Runs location lookups against a local server and a shadowed geocoder holding one placed address.
 * Before each test the server starts and its base URL goes into the Hosts.SETTING system property;
 * afterwards the server stops and the property is cleared. The tests check each location's
 * recorded provider, its address and its elevation against Terrain.height.
 */
package app.address

import android.location.Address
import app.net.Hosts
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import localserver.Terrain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.PlacedGeocoder
import testsupport.StartedApplication
import java.util.Locale

/** A point picked on the map or an address searched becomes a GeoLocation with its address and terrain elevation (the local hosts). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class, shadows = [PlacedGeocoder::class])
class LatLngLocationTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        // Clearing first drops addresses left by earlier tests, since the list is static shared
        // state.
        PlacedGeocoder.ADDRESSES.clear()
        // The only placed address, at 47.49, 11.09, lies near the point the first test picks.
        PlacedGeocoder.ADDRESSES.add(Address(Locale.US).apply {
            countryName = "Germany"
            locality = "Garmisch-Partenkirchen"
            latitude = 47.49
            longitude = 11.09
        })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
    }

    @Test
    fun pickedPointGetsAddressAndElevation() = runBlocking {
        // A map-picked point at 47.50, 11.10, which differs from the placed address, is still
        // expected to get that address's city.
        val location = LatLng2(47.50, 11.10).toLocation() as GeoLocation

        assertEquals(LatLngInputSource.INSTANCE, location.coordinate.provider)
        assertEquals("Garmisch-Partenkirchen", location.address!!.city)
        // The server's elevation must match Terrain.height for the same point within 0.05.
        assertEquals(Terrain.height(47.50, 11.10), location.altitudeApi!!, 0.05)
        // altitude stays null; only altitudeApi is filled from the terrain lookup.
        assertNull(location.altitude)
    }

    @Test
    fun searchedAddressBecomesALocationThere() = runBlocking {
        val location = MAddressString("Garmisch-Partenkirchen").resolveLocation().getOrThrow()

        assertEquals(AddressInputSource.INSTANCE, location.coordinate.provider)
        // A delta of 0.0 means the coordinate must be exactly the geocoder address's latitude.
        assertEquals(47.49, location.coordinate.latLng.latitude, 0.0)
        assertEquals("Garmisch-Partenkirchen", location.address!!.city)
        assertEquals(Terrain.height(47.49, 11.09), location.altitudeApi!!, 0.05)
    }

    @Test
    fun unknownAddressFails() = runBlocking {
        // A name the geocoder cannot place must give a failed Result rather than a thrown
        // exception.
        assertTrue(MAddressString("Atlantis").resolveLocation().isFailure)
    }

    @Test
    fun pointWithoutKnownAddressStillGetsElevation() = runBlocking {
        val location = LatLng2(46.00, 8.00).toLocation() as GeoLocation

        // The geocoder gives no address for this point, yet the elevation is still expected.
        assertNull(location.address)
        assertEquals(Terrain.height(46.00, 8.00), location.altitudeApi!!, 0.05)
    }
}
