/*
 * Exercises CacheDirectoryProvider with a TutorialConfig naming "tmp_tutorials", calling it inside
 * runBlocking. refresh must report success both on an empty directory and after a set has been
 * saved. Saving a second set under the same name must leave only that set's files, numbered from
 * zero.
 */
package app.tutorials

import app.config.TutorialConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CacheDirectoryProviderTest {
    @Test
    fun refreshSucceedsOnAnEmptyAndOnAFilledDirectory() {
        val provider = CacheDirectoryProvider(RuntimeEnvironment.getApplication(), TutorialConfig("tmp_tutorials"))
        runBlocking {
            val r0 = provider.refresh()
            assertTrue(r0.isSuccess)
            // getOrThrow turns a failed save into a test failure instead of a silently ignored
            // Result.
            provider.saveTutorials("TerrainRadarViewTutorial", listOf(File("a"), File("b"), File("c"))).getOrThrow()
            val r1 = provider.refresh()
            assertTrue(r1.isSuccess)
        }
    }

    @Test
    fun savingASetReplacesEveryFileOfTheOldOneAndNumbersItFromZero() {
        val provider = CacheDirectoryProvider(RuntimeEnvironment.getApplication(), TutorialConfig("tmp_tutorials"))
        runBlocking {
            provider.saveTutorials("TerrainRadarViewTutorial", listOf(File("a"), File("b"), File("c"))).getOrThrow()
            // The second set has two files, while the first had three.
            provider.saveTutorials("TerrainRadarViewTutorial", listOf(File("d"), File("e"))).getOrThrow()
        }
        // Only names are compared, read from the provider's own storage directory after both saves
        // are done.
        val names = provider.getStorageDirectory().getOrThrow().list()!!.toSet()
        // Exactly two names, indices 0 and 1, so none of the three files from the first set
        // remains, including the one at index 2.
        assertEquals(setOf("TerrainRadarViewTutorial_0_1", "TerrainRadarViewTutorial_1_1"), names)
    }
}
