/*
 * Starts MainActivity through started, which grants both location permissions and idles the
 * looper, then checks the toolbar's texts and colours and the bottom navigation's destinations.
 * The second test checks that App's onAppStart returns a pending result carrying an ActivityTask.
 * It then writes a signal count into the "settings" preferences store and expects the complaint
 * flag to have been stored in response.
 */
package com.melralor.terrain.radar

import android.Manifest
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.datastore.PreferencesFactory
import app.lifecycle.DisplayingDataWithPendingResult
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melralor.terrain.radar.ui.MainActivity
import launch.ActivityTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The main shell from App's start: MainActivity injected by App's component, its bottom navigation, its start task and its settings flag. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    private fun started(): MainActivity {
        shadowOf(ApplicationProvider.getApplicationContext<App>())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The looper is idled after setup, so work posted during the activity's start is done
        // before the test reads any view.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun bottomNavigationTapsReachTheMapAndTheSettings() {
        val activity = started()
        assertNotNull(activity.supportActionBar)
        // The radar's title and its Share and Help items read light on the coloured bar.
        val toolbar = activity.findViewById<MaterialToolbar>(R.id.toolbar)
        // Toolbar children are flattened one level: a ViewGroup child yields its own children and
        // any other view yields itself, keeping the title and menu item texts in display order.
        val texts = toolbar.children.flatMap { (it as? ViewGroup)?.children ?: sequenceOf(it) }.filterIsInstance<TextView>().toList()
        assertEquals(listOf("Radar", "Share", "Help"), texts.map { it.text.toString() })
        // A luminance above 0.5 means every text colour is on the light side.
        assertTrue(texts.all { Color.luminance(it.currentTextColor) > 0.5f })
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)

        // Setting the selected item only posts the navigation, so the looper is idled before the
        // destination is read.
        navigation.selectedItemId = R.id.mapFragment
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.mapFragment, activity.getNavController().currentDestination!!.id)

        navigation.selectedItemId = R.id.settingsFragment
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.settingsFragment, activity.getNavController().currentDestination!!.id)
    }

    @Test
    fun appGivesTheMainScreenItsStartTaskAndManySignalsSaveTheComplaint() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = started()

        // onAppStart is called inside runBlocking, and its result must be a
        // DisplayingDataWithPendingResult whose task is an ActivityTask.
        val result = kotlinx.coroutines.runBlocking { app.onAppStart(activity) }
        assertTrue((result as DisplayingDataWithPendingResult).task is ActivityTask)

        val settings = PreferencesFactory.create(app, "settings")
        // Six signals are written directly into the store, and after idling the haveComplained
        // flag must read true.
        settings.edit { this[intPreferencesKey("signalCount")] = 6 }
        ShadowLooper.idleMainLooper()
        assertEquals(true, settings.snapshot()[booleanPreferencesKey("haveComplained")])
    }
}
