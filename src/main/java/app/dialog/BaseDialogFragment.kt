/*
 * Subclasses supply a view model and a DialogData. The content view is remembered when it is
 * created and returned by getView, and the dialog-built callback forwards to onViewCreated, so
 * subclass setup runs against that view. onStart and onStop report visibility to the view model in
 * step with the dialog's own start and stop.
 */
package app.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.delay.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A BaseDialog with a view model (the GPS connection guide): the dialog's content view stands as the fragment's
 * view, onViewCreated(Bundle) runs once the dialog is built, the view model hears when the dialog is shown and
 * hidden, and observe() collects a flow until the dialog ends, so a fix waiting for another screen's result (the
 * location settings) goes on through the activity's stop.
 */
abstract class BaseDialogFragment<VM : BaseViewModel> : BaseDialog() {

    abstract val viewModel: VM

    abstract fun getDialogConfig(): DialogData

    /**
     * The config is fetched anew on every read, not cached.
     */
    override val dialogData: DialogData get() = getDialogConfig()

    @JvmField
    val uiHelper = Handler(Looper.getMainLooper())

    private var contentView: View? = null

    override fun createContentView(activity: FragmentActivity): View? =
        super.createContentView(activity).also { contentView = it }

    override fun getView(): View? = contentView

    override fun onDialogBuilt(dialog: AlertDialog, savedInstanceState: Bundle?) {
        onViewCreated(savedInstanceState)
    }

    open fun onViewCreated(savedInstanceState: Bundle?) = Unit

    override fun onStart() {
        super.onStart()
        viewModel.onVisible()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onHidden()
    }

    fun <T> observe(flow: Flow<T>, action: suspend (T) -> Unit) {
        lifecycleScope.launch {
            // CREATED keeps collection alive between stop and restart and ends it only on destroy;
            // every call to observe launches its own collector, so observing one flow twice
            // collects it twice.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { action(it) }
            }
        }
    }
}
