/*
 * Passes every fragment result straight to target, which must be a function of the request key and
 * the result Bundle; any other target throws ClassCastException on the first result.
 */
package app.config

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/** Merged listener class; kind 9: a dialog's fragment result handed to a (key, result) function. */
class StartupConfig(private val kind: Int, private val target: Any) : FragmentResultListener {
    @Suppress("UNCHECKED_CAST")
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        (target as (String, Bundle) -> Any?)(requestKey, result)
    }
}
