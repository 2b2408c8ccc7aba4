/*
 * Shows a title and message from required string arguments with a single OK button, returning the
 * arguments unchanged as its result.
 */
package app.dialog

import app.ui.resString
import com.melralor.terrain.radar.R

class MessageDialog : BaseDialog() {
    override val dialogData: DialogData
        get() {
            val title = requireArguments().get("title") as String
            val message = requireArguments().get("message") as String
            return DialogData(
                title = title,
                message = message,
                positiveButtonText = resString(R.string.ok, this),
            )
        }
}
