/*
 * Copies each emitted value onto the fragment view's keepScreenOn flag, so the screen stays on
 * exactly while the latest value is true.
 */
package app.collect

import app.delay.BaseViewModelFragment
import kotlin.coroutines.Continuation

/**
 * Collector of BaseViewModel.enabledFlow: while the flow holds true the screen is kept on
 * (View.keepScreenOn on the fragment's view).
 */
class EnabledCollector(
    private val fragment: BaseViewModelFragment<*>,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    override suspend fun invoke(value: Any?) {
        // A value that arrives while the fragment has no view is dropped, and anything but a
        // Boolean fails the cast.
        fragment.view?.keepScreenOn = value as Boolean
    }
}
