/*
 * Tests ElevationRepository against a local server that serves tiles from the Terrain height
 * model. A tile is downloaded once into the app's external altitude cache, listed in elevationMap
 * with its file size, and sampled through its holder to within 5 of the model. Hosts.SETTING
 * points the repository at the server for each test, and AppLifecycleTracker is installed before
 * any repository call. Repository calls are suspend functions run on the main dispatcher, so
 * onMain pumps the Robolectric main looper until they finish. Further tests cover cancelling
 * through download observers and evicting tiles.
 */
package app.coroutines.support

import android.os.Looper
import app.address.LatLng2
import app.address.TileCoordinate
import app.browser.DiskTileCache
import app.lifecycle.AppLifecycleTracker
import app.elevation2.DownloadProgress
import app.elevation2.TileDownloadObserver
import app.net.Hosts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import localserver.LocalServer
import localserver.Terrain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
        // Port 0 asks for any free port, and baseUrl then reports the one it got.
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
        // Dispatchers.Main is the Robolectric main looper, so this thread must keep idling it or
        // the block never advances. The 30 second cap stops a hung download from blocking the run,
        // and getCompleted then throws if the block is still running.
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
        // The name N47E011 comes from the coordinate, with latitude padded to two digits and
        // longitude to three.
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "\$location_lib_altitude_cache/N47E011.hgt")
        assertTrue(file.exists())
        // 1201 by 1201 samples of two bytes each: 1,442,401 × 2 = 2,884,802 bytes.
        assertEquals(1201 * 1201 * 2L, file.length())
        assertEquals(mapOf(tile to file.length()), ElevationRepository.elevationMap)
        for (point in listOf(LatLng2(47.3, 11.4), LatLng2(47.55, 11.1), LatLng2(47.9, 11.95))) {
            assertEquals(Terrain.height(point.latitude, point.longitude), holder.getElevation(point), 5.0)
        }
        // A single request shows that all the samples came from one download.
        assertEquals(listOf("/elevation-tiles.example/srtm3/N47E011.hgt"), server.requests)
    }

    private fun tileFile(name: String) =
        File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "\$location_lib_altitude_cache/$name.hgt")

    @Test
    fun cancellingADownloadFailsItUnsavedAndTryingAgainDownloadsWithProgress() {
        val tile = TileCoordinate(46, 10, true, true)
        val progress = MutableStateFlow<Any?>(null)
        // The observer reports the tile as pending and exposes progress, which the repository
        // fills with DownloadProgress values during the download.
        val observer = object : TileDownloadObserver {
            override fun getPendingPoints() = MutableStateFlow(setOf(tile))
            override fun getCurrentSample() = progress
        }
        val downloader = ElevationRepository.memoryCache
        downloader.observers.add(observer)
        @Suppress("OPT_IN_USAGE")
        GlobalScope.launch(Dispatchers.Unconfined) {
            progress.first { it is DownloadProgress && it.currentProgress > 0 }
            downloader.cancelledTiles.add(tile)
        }

        val cancelled = onMain { ElevationRepository.getTile(tile, true) }
        assertEquals("Task cancelled by user", cancelled.exceptionOrNull()?.message)
        // A cancelled download leaves no file, so the next call has to fetch again.
        assertFalse(tileFile("N46E010").exists())

        val holder = onMain { ElevationRepository.getTile(tile, true) }.getOrThrow()
        val last = progress.value as DownloadProgress
        // The final progress equals the full tile size in bytes, so the retry ran to the end.
        assertEquals(1201 * 1201 * 2L, last.totalProgress)
        assertEquals(last.totalProgress, last.currentProgress)
        assertTrue(tileFile("N46E010").exists())
        assertEquals(Terrain.height(46.5, 10.5), holder.getElevation(LatLng2(46.5, 10.5)), 5.0)
        // Two requests: the cancelled one and the retry.
        assertEquals(2, server.requests.size)
        // The observer list belongs to the shared memoryCache, so the observer is removed to keep
        // it out of later tests.
        downloader.observers.remove(observer)
    }

    @Test
    fun anEvictedTileIsDeletedFromTheDiskSoOnlyANewDownloadGetsItBack() {
        val tile = TileCoordinate(45, 9, true, true)
        val first = onMain { ElevationRepository.getTile(tile, true) }.getOrThrow()
        assertTrue(tileFile("N45E009").exists())
        onMain { ElevationRepository.evictTiles(setOf(tile)) }.getOrThrow()
        assertFalse(tileFile("N45E009").exists())
        // With download disallowed, an evicted tile can come neither from disk nor from memory, so
        // the call fails.
        assertTrue(onMain { ElevationRepository.getTile(tile, false) }.isFailure)

        val second = onMain { ElevationRepository.getTile(tile, true) }.getOrThrow()
        // The second holder is a new object built from the new download, yet it samples the same
        // heights.
        assertNotSame(first, second)
        assertEquals(first.getElevation(LatLng2(45.4, 9.6)), second.getElevation(LatLng2(45.4, 9.6)), 0.0)
        assertEquals(2, server.requests.size)
    }

    @Test
    fun aPointOnAGridSampleGetsThatSample() {
        // Sample [1][1] is expected a quarter degree in from the north and west edges: 48 − 0.25 =
        // 47.75 and 11 + 0.25 = 11.25.
        val data = Array(4) { ShortArray(4) }
        data[1][1] = 100
        val holder = ElevationTileHolderImpl(TileCoordinate(47, 11, true, true), data)
        assertEquals(100.0, holder.getElevation(LatLng2(47.75, 11.25)), 0.0)
    }
}
