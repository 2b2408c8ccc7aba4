/*
 * Builds a permission rationale dialog. Its message depends on which location permissions are
 * currently granted, and its location action opens this app's page in system settings. dialogData
 * picks the texts, and buildResult handles the chosen action and then hands back the dialog's own
 * arguments.
 */
package app.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import dialogs.AdsDialogs
import com.melralor.terrain.radar.R
import app.dialog.BaseDialog
import app.dialog.DialogAction
import app.dialog.DialogData
import app.dialog.LocationAction
import app.lifecycle.AppLifecycleTracker

class PermissionRationale : BaseDialog() {

    override val dialogData: DialogData get() {
        val infoText = AdsDialogs.getDialogString(R.string.infoRaw, this)
        // Unchecked cast: it throws if "permissions" is absent, but does not check the element
        // types.
        val permissions = requireArguments().get("permissions") as List<String>
        // fine location was requested, is not granted, and only coarse location is granted
        val onlyCoarseGranted = listOf(
            permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION),
            !AdsDialogs.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION),
            AdsDialogs.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        ).all { it }

        // listOf evaluates all three checks before all() runs. For example, if permissions holds
        // FINE, fine is denied and coarse is granted, the dialog shows the precise-location text;
        // otherwise it shows the caller's "descriptionKey" text.
        val description = if (onlyCoarseGranted) {
            AdsDialogs.getDialogString(R.string.enablePreciseLocation, this)
        } else {
            requireArguments().get("descriptionKey") as String
        }

        val positiveText = AdsDialogs.getDialogString(R.string.goToAppSettings, this)
        val neutralText = AdsDialogs.getDialogString(R.string.cancel, this)
        return DialogData(infoText, description, positiveText, neutralText, null, null, null)
    }

    override fun buildResult(action: DialogAction): Bundle {
        if (action == LocationAction) {
            // The flag is set before the settings screen is launched, and requireNotNull throws if
            // no tracker instance exists.
            requireNotNull(AppLifecycleTracker.instance).skipNextAppStart = true
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                val packageName = requireNotNull(AppLifecycleTracker.instance).localizedContext.packageName
                // This gives a "package:<name>" URI, which the application-details settings action
                // uses to pick the app.
                val uri = Uri.fromParts("package", packageName, null)
                data = uri
            }
            AdsDialogs.launchIntent(this, intent)
        }

        // Every action, including LocationAction, returns the arguments bundle unchanged.
        return requireArguments()
    }
}
