/*
 * Starts MainActivity, which asks for coarse and fine location in one request, and answers by
 * calling onRequestPermissionsResult directly with the same result for both. locationReady's
 * isCompleted shows whether the permission flow has finished, whichever way it went. Dialog text
 * is read from the latest AlertDialog's message view. The rationale flag is set on the shadow
 * package manager before the activity starts, because the choice between rationale and request is
 * made at start.
 */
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
import app.lifecycle.AppLifecycleTracker
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The location permission request that MainActivity makes when it starts: coarse and fine, with its rationale and settings dialogs. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequestTest {

    private val permissions = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles after setup, so that the request or the rationale dialog posted while starting has
     * already happened.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun answer(activity: MainActivity, result: Int) {
        // The activity's latest request; comparing its permissions checks that coarse and fine
        // were asked together and in this order.
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(permissions, asked.requestedPermissions)
        // One result per requested permission, so two equal entries for the pair.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result, result))
        idle()
    }

    private fun shownMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun asksTheSystemAtStartAndGoesOnOnceGranted() {
        val activity = start()
        assertFalse(activity.locationReady!!.isCompleted)
        // Grants on the application as well as in the callback, so the permission state and the
        // answer agree.
        shadowOf(activity.application).grantPermissions(*permissions)
        answer(activity, PERMISSION_GRANTED)
        assertTrue(activity.locationReady!!.isCompleted)
    }

    @Test
    fun rationaleDueShowsItFirstAndAllowAsksTheSystem() {
        shadowOf(androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        val activity = start()
        assertEquals(activity.getString(R.string.locationPermissionRationale), shownMessage())
        // While the rationale is shown, the system has not been asked yet; the request only
        // follows the positive button.
        assertNull(shadowOf(activity).lastRequestedPermission)

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // A denial after the rationale still completes locationReady and offers no settings
        // dialog.
        answer(activity, PERMISSION_DENIED)
        assertTrue(activity.locationReady!!.isCompleted)
    }

    @Test
    fun denialWithoutRationaleOffersTheAppSettings() {
        val activity = start()
        answer(activity, PERMISSION_DENIED)
        // A denial without rationale leaves the flow open until the settings dialog is answered.
        assertFalse(activity.locationReady!!.isCompleted)

        assertEquals(activity.getString(R.string.locationPermissionRequired), shownMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Opening the app settings also sets skipNextAppStart on the tracker.
        assertTrue(requireNotNull(AppLifecycleTracker.instance).skipNextAppStart)
        assertTrue(activity.locationReady!!.isCompleted)
    }
}
