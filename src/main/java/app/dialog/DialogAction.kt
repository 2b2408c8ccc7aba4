/*
 * Each action is written to a parcel as two ints: a code for its kind and a button index, which is
 * -1 except for ButtonAction. CREATOR reads them back in the same order and returns the single
 * objects for codes 0 to 3. For example, ButtonAction(2) writes 4, 2 and is read back as an equal
 * ButtonAction(2).
 */
package app.dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * How a BaseDialog was left, returned with its result under "baseDialogAction": [LocationAction]
 * positive button, [WatchAdAction] neutral, [CloseAction] negative, [ButtonAction] a list item,
 * [DecodeElevationContinuation] dismissed without a button.
 */
sealed class DialogAction : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(code)
        dest.writeInt((this as? ButtonAction)?.index ?: -1)
    }

    private val code: Int
        get() = when (this) {
            LocationAction -> 0
            WatchAdAction -> 1
            CloseAction -> 2
            DecodeElevationContinuation -> 3
            is ButtonAction -> 4
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DialogAction> {
            override fun createFromParcel(source: Parcel): DialogAction {
                val code = source.readInt()
                val index = source.readInt()
                // Any code other than 0 to 3 becomes a ButtonAction with the index read, so the
                // read order must match writeToParcel.
                return when (code) {
                    0 -> LocationAction
                    1 -> WatchAdAction
                    2 -> CloseAction
                    3 -> DecodeElevationContinuation
                    else -> ButtonAction(index)
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<DialogAction>(size)
        }
    }
}

object LocationAction : DialogAction()

object WatchAdAction : DialogAction()

object CloseAction : DialogAction()

object DecodeElevationContinuation : DialogAction()

/**
 * A data class, so two actions with the same index are equal.
 */
data class ButtonAction(val index: Int) : DialogAction()
