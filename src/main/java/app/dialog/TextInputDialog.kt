/*
 * Asks for a line of text in an inflated edit-text layout with OK and Cancel buttons. Title, input
 * type and hint are required arguments, while the starting text and positive button label are
 * optional. On dismiss, buildResult reads the field from the shown dialog and returns it with the
 * caller's additionalArgs, to which BaseDialog adds the action.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.ui.resString
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melralor.terrain.radar.R

class TextInputDialog : BaseDialog() {
    override val dialogData: DialogData
        get() {
            val title = requireArguments().get("title") as String
            return DialogData(
                title = title,
                positiveButtonText = runCatching {
                    requireArguments().get("positiveButtonText")
                }.getOrNull() as? String ?: resString(R.string.ok, this),
                negativeButtonText = resString(R.string.cancel, this),
                layoutResId = R.layout.base_edit_text_dialog,
            )
        }

    override fun createContentView(activity: FragmentActivity): View? {
        return super.createContentView(activity)?.apply {
            findViewById<TextInputEditText>(R.id.editText).apply {
                setText(
                    runCatching { requireArguments().get("text") }.getOrNull() as? String,
                    TextView.BufferType.NORMAL,
                )
                // inputType and hint must be present, since these casts fail on null.
                inputType = requireArguments().get("inputType") as Int
            }
            findViewById<TextInputLayout>(R.id.editTextLayout)
                .hint = requireArguments().get("hint") as String
        }
    }

    override fun buildResult(action: DialogAction): Bundle {
        // The input is trimmed and blank-checked: "  Bob " gives "Bob", while "   " or an empty
        // field gives null.
        val text = dialog
            ?.findViewById<EditText>(R.id.editText)
            ?.editableText
            ?.toString()
            ?.trim()
            ?.takeIf(String::isNotBlank)
        // Only text and additionalArgs are returned; additionalArgs must be non-null, since it is
        // cast to Any.
        return bundleOf(
            "text" to text,
            "additionalArgs" to (requireArguments().get("additionalArgs") as Any),
        )
    }
}
