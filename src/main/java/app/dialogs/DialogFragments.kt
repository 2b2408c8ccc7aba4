/*
 * Returns without effect if the fragment isn't added. A reused dialog keeps its existing
 * arguments, and a new one is built by reflection, so the dialog class needs a no-argument
 * constructor.
 */
package app.dialogs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.dialog.BaseDialog

/**
 * Shows the dialog of [dialogClass] under [tag] in this fragment's child fragment manager (its result
 * comes back there); a dialog already there under the tag is shown again, a new one gets [args].
 */
fun <T : BaseDialog> Fragment.withDialogFragment(dialogClass: Class<T>, tag: String, args: Bundle) {
    if (!isAdded) return
    // viewLifecycleOwner throws when the fragment has no view, so the fragment itself serves as
    // owner then.
    val owner = runCatching { viewLifecycleOwner }.getOrElse { this } as LifecycleOwner
    val dialog = childFragmentManager.findFragmentByTag(tag) as BaseDialog?
        ?: dialogClass.getDeclaredConstructor().newInstance().apply { arguments = args }
    dialog.showDialog(childFragmentManager, owner, tag)
}
