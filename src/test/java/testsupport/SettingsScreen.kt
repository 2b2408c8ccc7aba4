/*
 * Builds MainActivity with location granted, opens settings through the bottom navigation, finds
 * SettingsFragment under the container's child manager, and taps preference rows by key. tap and
 * fragment need open first, because they look for the fragment in the activity's container.
 */
package testsupport

import android.Manifest
import android.app.Application
import android.view.View
import androidx.preference.PreferenceGroup
import androidx.test.core.app.ApplicationProvider
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.melralor.terrain.radar.ui.settings.SettingsFragment
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** The settings screen as a user reaches it: MainActivity from its launcher, then the bottom navigation's "settings" item. */
object SettingsScreen {

    /** MainActivity from its launcher, location already granted. */
    fun main(): ActivityController<MainActivity> {
        org.robolectric.Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    fun open(): ActivityController<MainActivity> {
        val controller = main()
        controller.get().findViewById<View>(R.id.settingsFragment).performClick()
        ShadowLooper.idleMainLooper()
        return controller
    }

    /**
     * single() fails when the container's children hold no SettingsFragment, or more than one.
     */
    fun fragment(activity: MainActivity): SettingsFragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        .childFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()

    /** Taps the preference whose key is the string [key], as a finger on its row does. */
    fun tap(activity: MainActivity, key: Int) {
        val list = fragment(activity).listView
        // The adapter gives -1 for a key it does not show, and the view-holder lookup below then
        // fails its !!.
        val position = (list.adapter as PreferenceGroup.PreferencePositionCallback).getPreferenceAdapterPosition(activity.getString(key))
        list.scrollToPosition(position)
        // Measuring and laying out a 1080×10000 px frame binds the rows after the scroll, so the
        // tapped row has a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 10000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }
}
