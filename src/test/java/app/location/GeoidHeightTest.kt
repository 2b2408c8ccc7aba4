/*
 * Points Hosts.SETTING at a LocalServer and calls resolveHeightAboveEllipsoid twice inside
 * runBlocking, then counts the server's GeoidEval requests. The second point lies 0.02° of
 * latitude north of the first, about 2.2 km. A single request in total shows that the first answer
 * is reused for the nearby point and not fetched again.
 */
package app.location

import app.address.LatLng2
import app.net.Hosts
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StartedApplication

/** The geoid height that turns an ellipsoid altitude into MSL when Android's converter can't: read from the GeoidEval page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class GeoidHeightTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(Hosts.SETTING)
    }

    @Test
    fun geoidHeightIsReadFromThePageAndReusedNearby() = runBlocking {
        // The page shows 49.5090 m at this point (localserver.Terrain); the app reads five characters of it.
        assertEquals(49.50, resolveHeightAboveEllipsoid(LatLng2(47.30, 11.40), true).getOrThrow(), 0.0)
        // The delta of 0.0 requires exactly the value read for the first point.
        assertEquals(49.50, resolveHeightAboveEllipsoid(LatLng2(47.32, 11.40), true).getOrThrow(), 0.0)
        assertEquals(1, server.requests.count { it.contains("GeoidEval") })
    }
}
