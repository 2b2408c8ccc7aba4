/*
 * Opens the settings screen, taps the more-apps entry and catches the intent it starts, then
 * builds a FullscreenActivity from that intent to get the list screen. Coil's singleton loader is
 * replaced with one that skips ImageDecoder. The recommendation store is cleared, so every test
 * starts with nothing cached and must reach the LocalServer. The RecyclerView is measured and laid
 * out by hand, because it creates no rows until then, and the icons are awaited because Coil loads
 * them asynchronously.
 */
package app.recommendation.ui

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferencesFactory
import app.dialog.ErrorDialog
import app.net.Hosts
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.Looper.idleUntil
import testsupport.SettingsScreen

/** "More apps" from the settings: the apps the host holds for this app with their icons, shown by DispatchTask kind 5's screen, kept seven days. */
@RunWith(RobolectricTestRunner::class)
class RecommendationScreenTest {

    private lateinit var server: LocalServer
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        server = LocalServer.start(0)
        System.setProperty(Hosts.SETTING, server.baseUrl())
        // Robolectric's legacy graphics decode with BitmapFactory only, not ImageDecoder.
        SingletonImageLoader.setUnsafe { ImageLoader.Builder(it).imageDecoderEnabled(false).build() }
        // Cleared before the settings open, so the first tap on more apps has no stored list and
        // must fetch.
        PreferencesFactory.create(ApplicationProvider.getApplicationContext(), "recommendation-lib-android").edit { clear() }
        controller = SettingsScreen.open()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.stop()
        System.clearProperty(Hosts.SETTING)
    }

    private fun openMoreApps(): Intent {
        SettingsScreen.tap(activity, R.string.settingsMoreApps)
        // The list is fetched before the screen starts, so the test waits for the intent; peek
        // leaves it in place for nextStartedActivity to take.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsTheFetchedAppsATapOpensTheStorePageAndASecondOpenUsesTheCachedList() {
        val screen = Robolectric.buildActivity(FullscreenActivity::class.java, openMoreApps()).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        // A full 1080×1920 layout gives all three rows a view, so childCount covers every row
        // whose icon is awaited.
        list.layout(0, 0, 1080, 1920)
        assertEquals(3, list.adapter!!.itemCount)
        val icons = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.icon) }
        // Icons arrive asynchronously through Coil; a non-null drawable marks each as loaded.
        idleUntil { icons.all { it.drawable != null } }
        assertTrue(server.requests.contains("/apps.recommendations.example/icons/com.quanoria.android.apps.altimeter.png"))
        // Position 1 is the second app in the fetched list.
        val row = list.getChildAt(1)
        assertEquals("GPS Connection Guide", row.findViewById<TextView>(R.id.name).text.toString())
        assertEquals("Finds out why your phone has no GPS fix.", row.findViewById<TextView>(R.id.description).text.toString())

        row.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.quanoria.android.apps.gps.connection.guide", opened.dataString)
        // Finished before the second open so that only the settings activity's started intents are
        // read.
        screen.finish()

        openMoreApps()
        // Counting only "/api/" requests leaves out the icon downloads; one means the second open
        // used the stored list.
        assertEquals(1, server.requests.count { "/api/" in it })
    }

    @Test
    fun withoutTheHostAFreshInstallShowsTheUnknownError() {
        // With the server stopped and the store cleared, there is no list to show.
        server.stop()
        SettingsScreen.tap(activity, R.string.settingsMoreApps)
        val fragments = SettingsScreen.fragment(activity).childFragmentManager
        // The error dialog is found in the settings fragment's child manager, not in the
        // activity's.
        idleUntil { fragments.findFragmentByTag("ErrorDialog") != null }
        val dialog = fragments.findFragmentByTag("ErrorDialog") as DialogFragment
        assertTrue(dialog is ErrorDialog)
        assertEquals(activity.getString(R.string.unknownError), shadowOf((dialog.dialog as AlertDialog).findViewById<TextView>(android.R.id.message)).innerText())
    }
}
