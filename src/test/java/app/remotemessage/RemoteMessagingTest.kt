/*
 * Drives App's start against faked remote-config server values and checks which screen
 * MainActivity launches afterwards. configUpdatedOver sets the server values before the activity
 * exists, grants location permissions, builds MainActivity and pumps the looper until something
 * has been started. shown then replays that started intent into a FullscreenActivity and returns
 * the fragment in its container. Each test takes the started intent from the returned shadow's
 * queue, so that queue is the state shared between the helper, the tests and the final check that
 * nothing more was started.
 */
package app.remotemessage

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import android.Manifest
import androidx.test.core.app.ApplicationProvider
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.ui.MainActivity
import testsupport.Looper
import androidx.fragment.app.Fragment
import app.importantmessage.ImportantMessageFragment
import app.updaterequired.UpdateRequiredFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Remote messages from App's start: after the start's remote-config update, the update-required screen, or a message shown once per id. */
@RunWith(RobolectricTestRunner::class)
class RemoteMessagingTest {

    /** The remote-config server holds [serverValues] when App's start fetch runs, MainActivity open. */
    private fun configUpdatedOver(serverValues: Map<String, String>): ShadowActivity {
        // The values must be in place before MainActivity is built, because the start's fetch
        // reads them during setup.
        FirebaseRemoteConfig.getInstance().setServerValues(serverValues)
        val app = ApplicationProvider.getApplicationContext<App>()
        // Granted before the activity is built, so its setup already runs with both location
        // permissions present.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val current = shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // peekNextStartedActivity only looks at the queue without taking from it, so the intent
        // stays there for the test's nextStartedActivity.
        Looper.idleUntil { current.peekNextStartedActivity() != null }
        return current
    }

    /**
     * Robolectric records started activities but does not launch them, so the intent is replayed
     * here into a real FullscreenActivity to get its fragment.
     */
    private fun shown(intent: Intent): Fragment {
        val screen = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()
        // The !! makes an empty fragment container fail the test with a NullPointerException
        // instead of returning null.
        return screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    }

    @Test
    fun aRequiredVersionAboveTheAppsOpensTheUpdateScreenThatBackDoesNotLeave() {
        // Only the required version code is served, set to 2 so that it sits above the app's own
        // version code and the start must open the update screen.
        val current = configUpdatedOver(mapOf("RM_RequiredAppVersionCode" to "2"))

        val opened = current.nextStartedActivity
        assertEquals(FullscreenActivity::class.java.name, opened.component!!.className)
        val screen = shown(opened)
        assertTrue(screen is UpdateRequiredFragment)
        assertEquals("App update required", screen.requireView().findViewById<TextView>(R.id.title).text.toString())
        // Back goes through the dispatcher as a real press would, and the activity must not start
        // finishing, so this screen cannot be dismissed with back.
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertFalse(screen.requireActivity().isFinishing)
        screen.requireView().findViewById<android.view.View>(R.id.button).performClick()
        // The button's effect is read from the update screen's own activity, whose next started
        // intent must carry the store page for the app's package.
        val store = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.melralor.terrain.radar", store.dataString)
    }

    @Test
    fun aMessageShowsOnceForItsId() {
        // The id, title and text are all served; the id is what marks this message as already
        // shown later in the test.
        val current = configUpdatedOver(mapOf("RM_MessageId" to "spring", "RM_MessageTitle" to "New maps", "RM_MessageText" to "Contour lines are here"))

        val screen = shown(current.nextStartedActivity)
        assertTrue(screen is ImportantMessageFragment)
        assertEquals("Contour lines are here", screen.requireView().findViewById<TextView>(R.id.description).text.toString())
        val image = screen.requireView().findViewById<ImageView>(R.id.image).drawable as GradientDrawable
        // The image is a GradientDrawable whose fill colour must not be plain white.
        assertNotEquals(Color.WHITE, image.color!!.defaultColor)

        // Asking for the message again with the same id must start nothing; the earlier
        // nextStartedActivity already took the only queued intent, so null here means no second
        // start.
        RemoteMessagingController.instance.showRemoteMessage()
        assertNull(current.nextStartedActivity)
    }
}
