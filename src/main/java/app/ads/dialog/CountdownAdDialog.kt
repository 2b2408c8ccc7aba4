/*
 * Shows a three-second countdown whose message includes the ad-reduction hours from the ad config.
 * When the countdown ends, the dialog closes itself with LocationAction as the click action. The
 * countdown runs in the dialog's lifecycleScope, so a dialog dismissed early stops it.
 */
package app.ads.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.ads.controller.AdController
import app.dialog.BaseDialog
import app.dialog.DialogData
import app.dialog.LocationAction
import com.melralor.terrain.radar.R
import androidx.lifecycle.lifecycleScope
import durations.Duration as JavaDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * AdCountdownDialog: counts down to the rewarded interstitial that buys fewer ads for a while. When the count
 * runs out it closes as if its positive button were pressed, and the ad shows; Cancel (or back) skips the ad.
 */
class CountdownAdDialog : BaseDialog() {
    /**
     * Re-read for each message. The config's raw long becomes a Duration that is truncated to
     * whole hours, so 90 minutes shows 1.
     */
    private val hours get() = (JavaDuration.box(AdController.getAdConfig().config.adReductionDuration) as Duration).inWholeHours.toInt()

    override val dialogData: DialogData
        get() = DialogData(
            title = getString(R.string.adCountdownTitle),
            message = message(SECONDS),
            negativeButtonText = getString(R.string.cancel),
        )

    private fun message(seconds: Int) = getString(R.string.adCountdownMessage, hours, seconds)

    override fun onDialogBuilt(dialog: AlertDialog, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            // With SECONDS at 3, the message reads 3, 2 and 1, one second apart, and the dialog
            // closes about three seconds after it is built.
            for (seconds in SECONDS downTo 1) {
                dialog.setMessage(message(seconds))
                delay(1000)
            }
            // Set before dismiss, so the close counts as the positive action.
            clickAction = LocationAction
            dismiss()
        }
    }

    private companion object {
        const val SECONDS = 3
    }
}
