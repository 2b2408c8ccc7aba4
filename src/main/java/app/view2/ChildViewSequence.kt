/*
 * Lazily yields a view, then all its descendants if it is a ViewGroup.
 */
package app.view2

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

open class ChildViewSequence(private val view: View) : Sequence<View> {
    override fun iterator(): Iterator<View> = iterator {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(view.descendants)
        }
    }
}
