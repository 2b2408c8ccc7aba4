package app.remotemessage

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.analytics2.FirebaseManager
import app.importantmessage.ImportantMessageFragment
import app.updaterequired.UpdateRequiredFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper

/** Remote messages from App's start: after a remote-config update, the update-required screen, or a message shown once per id. */
@RunWith(RobolectricTestRunner::class)
class RemoteMessagingTest {

    private fun configUpdatedOver(serverValues: Map<String, String>): ShadowActivity {
        val current = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        FirebaseRemoteConfig.getInstance().setServerValues(serverValues)
        runBlocking { (analytics.Analytics.tracker as FirebaseManager).updateRemoteConfig() }
        return shadowOf(current)
    }

    private fun shown(intent: Intent): Fragment {
        val screen = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()
        return screen.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
    }

    @Test
    fun aRequiredVersionAboveTheAppsOpensTheUpdateScreenThatBackDoesNotLeave() {
        val current = configUpdatedOver(mapOf("RM_RequiredAppVersionCode" to "2"))

        val opened = current.nextStartedActivity
        assertEquals(FullscreenActivity::class.java.name, opened.component!!.className)
        val screen = shown(opened)
        assertTrue(screen is UpdateRequiredFragment)
        assertEquals("App update required", screen.requireView().findViewById<TextView>(R.id.title).text.toString())
        screen.requireActivity().onBackPressedDispatcher.onBackPressed()
        assertFalse(screen.requireActivity().isFinishing)
        screen.requireView().findViewById<android.view.View>(R.id.button).performClick()
        val store = shadowOf(screen.requireActivity()).nextStartedActivity
        assertEquals("https://play.google.com/store/apps/details?id=com.melralor.terrain.radar", store.dataString)
    }

    @Test
    fun aMessageShowsOnceForItsId() {
        val current = configUpdatedOver(mapOf("RM_MessageId" to "spring", "RM_MessageTitle" to "New maps", "RM_MessageText" to "Contour lines are here"))

        val screen = shown(current.nextStartedActivity)
        assertTrue(screen is ImportantMessageFragment)
        assertEquals("Contour lines are here", screen.requireView().findViewById<TextView>(R.id.description).text.toString())

        RemoteMessagingController.instance.showRemoteMessage()
        assertNull(current.nextStartedActivity)
    }
}
