/*
 * Keeps one modal, non-cancelable message dialog per fragment tag, and hide must get the tag that
 * show used.
 */
package loading

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** A modal "loading" dialog per tag (loading an ad, downloading a language). */
object LoadingDialogs {
    @JvmStatic
    fun show(activity: AppCompatActivity, tag: String, text: String) {
        val fragmentManager = activity.supportFragmentManager
        // Skips when this tag is already shown, so repeated calls leave one dialog. It also skips
        // after state is saved, where showNow would throw.
        if (fragmentManager.findFragmentByTag(tag) != null || fragmentManager.isStateSaved) return
        LoadingDialog().apply {
            arguments = Bundle().apply { putString("text", text) }
            isCancelable = false
        }.showNow(fragmentManager, tag)
    }

    /**
     * The default tag is "AdLoader". A missing dialog is ignored, and dismissAllowingStateLoss
     * also works after state is saved.
     */
    @JvmStatic
    @JvmOverloads
    fun hide(activity: AppCompatActivity, tag: String = "AdLoader") {
        (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    class LoadingDialog : DialogFragment() {
        /**
         * Reads the text from its arguments, so the text comes back when the fragment is
         * recreated.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            MaterialAlertDialogBuilder(requireContext()).setMessage(requireArguments().getString("text")).create()
    }
}
