/*
 * Collects values by running one of four actions, chosen by mode, with state cast to the type that
 * mode expects. Mode 0 completes a pending fetch's scope after a successful offer. Mode 1 unwraps
 * each g1 value for the wrapped collector. Mode 2 calls b0_2.e on the store. Every other mode
 * stores a snapshot in an ItemHolder.
 */
package app.datastore

import flow.callback.f_2
import app.appset.MultiHolder
import app.items.ExecutionMode
import app.items.ItemHolder
import app.items.Snapshot
import h1.b0_2
import h1.d_2
import h1.g1
import h1.h1_2
import h1.n0_2
import h1.z0_2

// Collector whose behaviour on each emitted value is selected by [mode].
class DataStoreSuspendAdapter(val mode: Int, val state: Any?) : f_2<Any?> {
    override suspend fun a(value: Any?) {
        when (mode) {
            0 -> {
                val holder = state as MultiHolder<PendingFetch>
                val third = holder.third as PendingFetch
                val scope = third.get() as LifecycleScope?

                if (scope == null) {
                    // With no scope available the pending fetch is reset and nothing is offered.
                    third.reset()
                }
                if (scope != null) {
                    val tag: Int = third.tag
                    val payload: Any? = third.payload
                    // complete runs only when the scope is still open and accepts the offer, so a
                    // rejected offer leaves the scope open.
                    if (!scope.completed && scope.offer(tag, 0, payload)) {
                        scope.complete()
                    }
                }
            }
            1 -> {
                val function = state as f_2<Any?>
                // Only d_2 payloads are forwarded. z0_2 rethrows its error, and n0_2 or h1_2 fail.
                when (val current = value as g1<*>) {
                    is z0_2<*> -> throw current.b
                    is d_2<*> -> function.a(current.b)
                    is n0_2, is h1_2<*> ->
                        error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
            }
            2 -> {
                val store = state as b0_2<*>
                if (store.h.a() !is n0_2) {
                    b0_2.e(store, true)
                }
            }
            else -> {
                // Any mode outside 0 to 2, such as 3 or -1, takes this branch.
                val holder = state as ItemHolder<*>
                val snapshot = value as Snapshot
                // The snapshot is stored before the refresh, which is then passed that same
                // snapshot's content.
                holder.snapshot = snapshot
                ItemHolder.refresh(holder, snapshot.data.content, ExecutionMode.GENERAL)
            }
        }
    }
}
