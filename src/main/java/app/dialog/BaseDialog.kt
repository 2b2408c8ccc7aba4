/*
 * Shows an AlertDialog described by a subclass's DialogData and reports how it closed through the
 * fragment result API. A caller first runs showDialog, which stores the key in the arguments and
 * shows the fragment once the owner is started. onCreateDialog then builds the dialog with this
 * fragment as the listener of every button and list item. onClick records the chosen action in
 * clickAction, and onDismiss sends buildResult plus that action to the parent fragment manager
 * under the key. Subclasses supply dialogData and may override createContentView, buildResult and
 * onDialogBuilt.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import app.analytics.Analytics
import logging.ElevationLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch

abstract class BaseDialog : DialogFragment(), DialogInterface.OnClickListener {
    /**
     * Stays at this value when the dialog closes without a button or item tap, such as by back
     * press or outside touch.
     */
    var clickAction: DialogAction = DecodeElevationContinuation

    abstract val dialogData: DialogData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dialogKey is read here, so showDialog must have stored the key in the arguments before
        // the fragment is created, or the cast fails.
        if (dialogData.trackScreen) {
            Analytics.instance.logScreen(dialogKey, this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, so both outside touches and back presses are ignored while the
        // data marks the dialog as not cancelable.
        if (!dialogData.cancelable) {
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = false
        }
    }

    open fun createContentView(activity: FragmentActivity): View? {
        return dialogData.layoutResId?.let {
            activity.layoutInflater.inflate(it, null)
        }
    }

    open fun buildResult(action: DialogAction): Bundle {
        return requireArguments()
    }

    final override fun dismiss() {
        // Any exception thrown by the framework dismiss is caught and dropped.
        runCatching {
            super.dismiss()
        }
    }

    final override fun onClick(dialog: DialogInterface?, which: Int) {
        // Items set through setItems report their position, so tapping the third item yields
        // ButtonAction(2).
        clickAction = when (which) {
            DialogInterface.BUTTON_POSITIVE -> LocationAction
            DialogInterface.BUTTON_NEUTRAL -> WatchAdAction
            DialogInterface.BUTTON_NEGATIVE -> CloseAction
            else -> ButtonAction(which)
        }
    }

    // Publishes the clicked action together with the result under the dialog key.
    final override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val result = buildResult(clickAction).apply {
            putParcelable("baseDialogAction", clickAction)
        }
        val key = dialogKey
        parentFragmentManager.setFragmentResult(key, result)
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        val builder = MaterialAlertDialogBuilder(activity)
        val data = dialogData
        // Each part is added only when non-null, and all buttons and items share this fragment as
        // listener.
        createContentView(activity)?.let { builder.setView(it) }
        data.title?.let { builder.setTitle(it) }
        data.message?.let { builder.setMessage(it) }
        data.positiveButtonText?.let { builder.setPositiveButton(it, this) }
        data.negativeButtonText?.let { builder.setNegativeButton(it, this) }
        data.neutralButtonText?.let { builder.setNeutralButton(it, this) }
        data.items?.let { builder.setItems(it.toTypedArray(), this) }
        val dialog = builder.create()
        // Launched in the fragment's lifecycle scope, so the hook may suspend and is cancelled
        // with the fragment.
        lifecycleScope.launch {
            onDialogBuilt(dialog, savedInstanceState)
        }
        return dialog
    }

    open fun onDialogBuilt(dialog: AlertDialog, savedInstanceState: Bundle?) = Unit

    fun showDialog(
        fragmentManager: FragmentManager?,
        lifecycleOwner: LifecycleOwner,
        key: String,
    ) {
        // Already visible and not being removed, so there is nothing to do.
        if (dialog?.isShowing == true && !isRemoving) return
        // An instance that is added but not visible is logged and dismissed instead of being shown
        // again.
        if (isAdded) {
            val message = "Dialog $key tries to show but already added"
            ElevationLogger.instance.log("halo_base_ui", message)
            dismiss()
            return
        }
        // Arguments must already be set before this call; the key stored here is what dialogKey
        // reads later.
        arguments = requireArguments().apply {
            putString("baseDialogDialogKey", key)
        }
        lifecycleOwner.lifecycleScope.launch {
            // Waits until the owner is at least started, then shows with the key as tag; a null
            // manager shows nothing.
            lifecycleOwner.withStarted {
                fragmentManager?.let { show(it, key) }
            }
        }
    }

    val dialogKey: String get() = requireArguments().get("baseDialogDialogKey") as String
}
