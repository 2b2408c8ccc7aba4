/*
 * Runs the help flow from the main screen. MainActivity starts with location permissions, gets a
 * simulated fix, and the radar's ElevationViewModel2 is waited on until its profile has data, no
 * missing tile and no busy state, so there is something to capture. Then, twice over, the help
 * menu action must start FullscreenActivity for TutorialFragment with a list of image files, each
 * carrying a fully black row. Replaying that intent must show a pager and a tab row with one page
 * and one dot per file. The local idleUntil pumps the main looper in small steps under a
 * wall-clock limit.
 */
package app.tutorial2

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.location.Location
import android.location.LocationManager
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.elevation.ElevationViewModel2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.terrain.radar.lib.android.ui.elevation.ElevationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import tutorial.TutorialFragment
import java.io.File

/** Help from App's start: MainActivity's help item opens the radar's tutorial in FullscreenActivity, each time it is asked. */
@RunWith(RobolectricTestRunner::class)
// A phone's screen: on Robolectric's default 320x470 the radar's map gets no height, and help captures nothing.
@Config(qualifiers = "w411dp-h891dp")
class TutorialPhotoGeneratorTest {

    /**
     * Polls done, advancing the main looper's clock by 50 ms per round, and throws
     * IllegalStateException once 30 s of real time have passed without success.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not reached" }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            // The short real sleep gives work on other threads real time to progress between
            // looper steps.
            Thread.sleep(5)
        }
    }

    @Test
    fun theHelpItemOpensTheRadarsTutorialWithOnePagePerTargetAndDoesSoWhenAskedAgain() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The fix is stamped with the current time and given only after the activity is set up, so
        // the radar receives it as a live update.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.47; longitude = -0.38; altitude = 10.0; accuracy = 4f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = 1_000_000_000L
        })
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        // The nav host's primary navigation fragment is its current destination; the cast fails if
        // the start screen is anything but the radar.
        val radar = host.childFragmentManager.primaryNavigationFragment as ElevationFragment
        val model = radar.viewModel as ElevationViewModel2
        // busyFlow is compared with != true, so a null value counts as not busy, just like false.
        idleUntil { model.profile.value.data.isNotEmpty() && !model.profile.value.missingTile && model.busyFlow.value != true }
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Run twice so that a second help request must open the tutorial exactly as the first one
        // did.
        repeat(2) {
            navigation.menu.performIdentifierAction(R.id.actionHelp, 0)
            var started: Intent? = null
            // The intent is stored from inside the condition, because nextStartedActivity takes it
            // off the queue and it could not be read a second time.
            idleUntil { started = shadowOf(activity).nextStartedActivity; started != null }
            assertEquals(FullscreenActivity::class.java.name, started!!.component!!.className)
            assertEquals(TutorialFragment::class.java, started!!.extras!!.get("fragmentClass"))
            // Eleven distinct files are required, so a repeated file in the list makes the set
            // smaller and fails the check.
            @Suppress("UNCHECKED_CAST")
            val files = started!!.getBundleExtra("arguments")!!.get("files") as List<File>
            // map, chart twice, distance, auto-rotate, heading, location state, compass, map type, share, help
            assertEquals(11, files.toSet().size)
            // Each page's caption stands on a dark band across the page.
            files.forEach { file ->
                assertTrue(file.path.contains(activity.packageName))
                val page = BitmapFactory.decodeFile(file.path)
                // At least one row of the decoded image must be black in every pixel.
                assertTrue((0 until page.height).any { y -> (0 until page.width).all { x -> page.getPixel(x, y) == Color.BLACK } })
            }

            // The recorded intent is replayed into a real FullscreenActivity, since Robolectric
            // does not launch started activities itself.
            val tutorial = Robolectric.buildActivity(FullscreenActivity::class.java, started).setup()
            idleUntil { tutorial.get().findViewById<ViewPager2>(R.id.pager) != null }
            val pager = tutorial.get().findViewById<ViewPager2>(R.id.pager)
            assertEquals(11, pager.adapter!!.itemCount)
            // Moving to index 10, the last of the eleven pages, so that the first and last dots
            // can be compared.
            pager.currentItem = 10
            idleUntil { pager.currentItem == 10 }
            // One dot a page under the pager, the current page's in its own colour.
            val tabs = tutorial.get().findViewById<TabLayout>(R.id.tabs)
            // Reads the tab view's private baseBackgroundDrawable by reflection, takes its current
            // state and returns the fill colour of that layer list's first layer.
            fun dot(page: Int) = ((ReflectionHelpers.getField<Drawable>(tabs.getTabAt(page)!!.view, "baseBackgroundDrawable")
                .current as LayerDrawable).getDrawable(0) as GradientDrawable).color!!.defaultColor
            assertEquals(11, tabs.tabCount)
            // Page 10 is current and page 0 is not, so their dots must have different colours.
            assertNotEquals(dot(0), dot(10))
            tutorial.get().findViewById<View>(R.id.closeButton).performClick()
            assertTrue(tutorial.get().isFinishing)
            // The tutorial activity is torn down before the next round builds its own from a new
            // intent.
            tutorial.pause().stop().destroy()
        }
    }
}
