/*
 * Clearing the adapter on destroy means the list no longer references it once the owner is
 * destroyed.
 */
package observers

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

/** Merged lifecycle observer of a list; kind 0 lets go of the list's adapter when its view is destroyed. */
class RecyclerViewObserver(private val recyclerView: RecyclerView, private val kind: Int) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        recyclerView.adapter = null
    }
}
