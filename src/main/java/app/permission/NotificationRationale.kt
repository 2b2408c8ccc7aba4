/*
 * Builds the content of a notification rationale dialog: the title and button labels come from
 * string resources, and the message comes from the dialog's arguments.
 */
package app.permission

import dialogs.AdsDialogs
import com.melralor.terrain.radar.R
import app.dialog.BaseDialog
import app.dialog.DialogData

class NotificationRationale : BaseDialog() {

    override val dialogData: DialogData get() {
        val titleText = AdsDialogs.getDialogString(R.string.infoRaw, this)
        // Throws if the "messageKey" argument is missing or is not a String.
        val descriptionText = requireArguments().get("messageKey") as String
        val positiveText = AdsDialogs.getDialogString(R.string.allow, this)
        val negativeText = AdsDialogs.getDialogString(R.string.noThanks, this)

        return DialogData(titleText, descriptionText, positiveText, null, negativeText, null, null)
    }
}
