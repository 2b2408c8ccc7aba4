/*
 * Checks that MainActivity's start asks the user to turn GPS on when location is permitted but GPS
 * is off. It then checks that the activity's locationReady completes once the user comes back from
 * the settings screen with GPS on. The permissions and provider states are set before the activity
 * is built, so its setup already sees them.
 */
package constraint.tracker

import android.Manifest
import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity's enable-GPS step at start: with location permitted and GPS off it asks to turn GPS on. */
@RunWith(RobolectricTestRunner::class)
class DispatcherTest {

    @Test
    fun gpsOffAtStartAsksToTurnItOnThenAnswersFromTheSettings() {
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        // Only GPS is off and the network provider stays on, so the ask is expected even while
        // another location source works.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work the activity posted during setup, so the started settings intent can be
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.action)
        // locationReady stays open while the user is on the settings screen.
        assertFalse(activity.locationReady!!.isCompleted)

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The result code is RESULT_CANCELED, yet locationReady must still complete because GPS
        // was switched on just before; the answer comes from the settings, not from the code.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.locationReady!!.isCompleted)
    }
}
