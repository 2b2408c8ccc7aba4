/*
 * Builds an extras bundle holding a fragment class and its argument bundle, under "fragmentClass"
 * and "arguments".
 */
package support

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/** Builds the extras that FullscreenActivity reads to show a fragment. */
object BundleBuilder {

    @JvmStatic
    fun forFragment(fragment: KClass<out Fragment>, arguments: Bundle): Bundle =
        bundleOf("fragmentClass" to fragment.java, "arguments" to arguments)

    @JvmStatic
    fun build(fragmentClazz: KClass<out Fragment>, arguments: Map<String, Any?>): Bundle =
        forFragment(fragmentClazz, bundleOf(*arguments.toList().toTypedArray()))
}
