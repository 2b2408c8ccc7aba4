package constraint.tracker

import android.app.Activity
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatcherTest {

    @Test
    fun gpsOffAsksToTurnItOnThenAnswersFromTheSettings() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java)
        val dispatcher = Dispatcher(controller.get())
        val activity = controller.setup().get()
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)

        var answer: Boolean? = null
        activity.lifecycleScope.launch { answer = dispatcher.ensureGpsEnabled() }
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.action)
        assertNull(answer)

        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, answer)
    }
}
