/*
 * Builds MainActivity as start-up does and prints its visible view tree. Each view with a resource
 * id name or a non-empty text gets one line with its class, #id and quoted text, indented two
 * spaces under the nearest printed ancestor.
 */
package start

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * README's start command (not a test; surefire runs it only when named): starts App from the manifest, then
 * MainActivity, with the stand-ins and the local hosts, and prints the first screen's views with their ids
 * and texts.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without a time argument only tasks already due are run, so delayed work does not appear
        // in the printout.
        ShadowLooper.idleMainLooper()
        println("${app.javaClass.simpleName} started; ${activity.javaClass.simpleName} shows:")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // An invisible or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // getResourceEntryName throws for ids that are not in the resources, such as ids made at
        // runtime; runCatching turns that into no id.
        val id = if (view.id != View.NO_ID) runCatching {
            // Ids of navigation bar items are left out, though their texts may still print.
            view.resources.getResourceEntryName(view.id).takeIf { !it.startsWith("navigation_bar_item") }
        }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") + (text?.let { " \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) {
            // Indentation grows only below a printed view, so unnamed wrappers add no level: a
            // text under an id-less FrameLayout prints at the FrameLayout's depth.
            for (i in 0 until view.childCount) print(view.getChildAt(i), if (id != null || text != null) "$indent  " else indent)
        }
    }
}
