/*
 * A dialog whose title, message and OK button text come from string resources through resString,
 * fetched anew each time dialogData is read.
 */
package calibrate

import app.dialog.BaseDialog
import app.dialog.DialogData
import app.ui.resString
import com.melralor.terrain.radar.R

/** The compass screen's info dialog: how to calibrate the compass. */
class CalibrateCompassDialog : BaseDialog() {
    override val dialogData: DialogData
        get() = DialogData(
            title = resString(R.string.calibrateCompass, this),
            message = resString(R.string.calibrateCompassDesc, this),
            positiveButtonText = resString(R.string.ok, this),
        )
}
