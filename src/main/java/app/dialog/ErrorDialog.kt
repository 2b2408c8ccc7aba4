/*
 * Shows an error title and message from required arguments with an OK button and a report button.
 * In BaseDialog the report button, being the neutral one, maps to WatchAdAction, and choosing it
 * sends a report built from the shared pendingError.
 */
package app.dialog

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.analytics.Analytics
import app.feedback.sendErrorReport
import app.ui.resString
import com.melralor.terrain.radar.R
import kotlinx.coroutines.launch

class ErrorDialog : BaseDialog() {
    override val dialogData: DialogData
        get() {
            val title = requireArguments().get("title") as String
            val message = requireArguments().get("message") as String
            return DialogData(
                title = title,
                message = message,
                positiveButtonText = resString(R.string.ok, this),
                neutralButtonText = resString(R.string.reportError, this),
            )
        }

    override fun buildResult(action: DialogAction): Bundle {
        val activity = this.activity
        // The report runs in the activity's scope, so it is not cancelled with the dialog; without
        // an attached activity nothing is sent.
        if (action == WatchAdAction && activity != null) {
            val error = pendingError
            Analytics.instance.logEvent("ReportErrorClick", emptyMap())
            activity.lifecycleScope.launch {
                sendErrorReport(activity, error)
            }
        }
        return requireArguments()
    }

    companion object {
        var pendingError: Throwable? = null
    }
}
