package app.permission

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.lifecycle.AppLifecycleTracker
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testsupport.StartedApplication
import java.lang.reflect.Proxy

/** The location permission request as MainActivity holds it: coarse and fine, asked from the activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class PermissionRequestTest {

    private val permissions = listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)

    @Before
    fun setUp() {
        analytics.Analytics.tracker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(app.analytics.Analytics::class.java)) { _, _, _ -> null } as app.analytics.Analytics
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): Pair<AppCompatActivity, PermissionRequest> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val request = PermissionRequest(controller.get(), PermissionData(permissions, "Why we ask", "Turn it on in settings", null))
        return controller.setup().get() to request
    }

    private fun answer(activity: AppCompatActivity, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permissions.toTypedArray(), asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result, result))
        idle()
    }

    @Test
    fun asksTheSystemAndAnswersTheGrant() {
        val (activity, request) = start()
        var granted: Boolean? = null
        activity.lifecycleScope.launch { granted = request.requestPermission() }
        idle()
        shadowOf(activity.application).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        answer(activity, PERMISSION_GRANTED)
        assertEquals(true, granted)
    }

    @Test
    fun rationaleDueShowsItFirstAndAllowAsksTheSystem() {
        val (activity, request) = start()
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        var granted: Boolean? = null
        activity.lifecycleScope.launch { granted = request.requestPermission() }
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Why we ask", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(activity).lastRequestedPermission)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        answer(activity, PERMISSION_DENIED)
        assertEquals(false, granted)
    }

    @Test
    fun denialWithoutRationaleOffersTheAppSettings() {
        val (activity, request) = start()
        var granted: Boolean? = null
        activity.lifecycleScope.launch { granted = request.requestPermission() }
        idle()
        answer(activity, PERMISSION_DENIED)
        assertNull(granted)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Turn it on in settings", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertTrue(requireNotNull(AppLifecycleTracker.instance).skipNextAppStart)
        assertEquals(false, granted)
    }
}
