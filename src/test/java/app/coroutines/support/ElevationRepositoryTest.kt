package app.coroutines.support

import android.os.Looper
import app.address.LatLng2
import app.address.TileCoordinate
import app.browser.DiskTileCache
import app.lifecycle.AppLifecycleTracker
import app.net.Hosts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import localserver.LocalServer
import localserver.Terrain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ElevationRepositoryTest {

    private lateinit var server: LocalServer

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        AppLifecycleTracker.instance = AppLifecycleTracker(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        System.clearProperty(Hosts.SETTING)
        server.stop()
    }

    private fun <T> onMain(block: suspend () -> T): T {
        @Suppress("OPT_IN_USAGE")
        val result = GlobalScope.async(Dispatchers.Main) { block() }
        val end = System.currentTimeMillis() + 30000
        while (!result.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }

    @Test
    fun downloadsCachesAndInterpolatesATile() {
        val tile = TileCoordinate(47, 11, true, true)
        val holder = onMain { ElevationRepository.getTile(tile, true) }.getOrThrow()
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "\$location_lib_altitude_cache/N47E011.hgt")
        assertTrue(file.exists())
        assertEquals(1201 * 1201 * 2L, file.length())
        assertEquals(mapOf(tile to file.length()), ElevationRepository.elevationMap)
        for (point in listOf(LatLng2(47.3, 11.4), LatLng2(47.55, 11.1), LatLng2(47.9, 11.95))) {
            assertEquals(Terrain.height(point.latitude, point.longitude), holder.getElevation(point), 5.0)
        }
        assertEquals(listOf("/elevation-tiles.example/srtm3/N47E011.hgt"), server.requests)
    }
}
