package app.tutorial2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.appcompat.app.AppCompatActivity
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.Looper
import testsupport.StartedApplication
import tutorial.TutorialFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class TutorialPhotoGeneratorTest {

    class HelpedFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply {
                addView(View(context).apply { id = R.id.elevationChart }, FrameLayout.LayoutParams(200, 80))
                addView(View(context).apply { id = R.id.distanceSlider }, FrameLayout.LayoutParams(150, 40).apply { topMargin = 120 })
            }
    }

    @Test
    fun helpDrawsAndSavesOnePagePerTargetAndOpensTheViewerEachTimeItIsAsked() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HelpedFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val targets = listOf(
            IdTarget(R.id.elevationChart, "The chart"),
            IdTarget(R.id.distanceSlider, "The distance"),
            ViewTarget("The map", Point(60, 60), Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888)),
        )
        repeat(2) {
            val request = CoroutineScope(Dispatchers.Main).async {
                TutorialPhotoGenerator().launchViewerSafely(fragment, "TerrainRadarViewTutorial", targets, true)
            }
            Looper.idleUntil { request.isCompleted }
            request.getCompleted().getOrThrow()

            val started = shadowOf(activity).nextStartedActivity
            assertEquals(FullscreenActivity::class.java.name, started.component!!.className)
            assertEquals(TutorialFragment::class.java, started.extras!!.get("fragmentClass"))
            val arguments = started.getBundleExtra("arguments")!!
            assertEquals("TerrainRadarViewTutorial", arguments.getString("viewName"))
            @Suppress("UNCHECKED_CAST")
            val files = arguments.get("files") as List<File>
            assertEquals(3, files.size)
            assertEquals(3, files.toSet().size)
            files.forEach {
                assertTrue(it.path.contains(activity.packageName))
                assertNotNull(BitmapFactory.decodeFile(it.path))
            }
        }
    }
}
