/*
 * A node in a lock-free list attached to a job. It always reports itself active with no list of
 * its own, and disposing it asks the owning job to remove it. Subclasses decide whether they are
 * notified on cancelling and what invoke does with the cause.
 */
package xg

import ch.LockFreeLinkedListNode

internal abstract class JobNode :
    LockFreeLinkedListNode(),
    ActiveState, ListHolder {

    lateinit var job: JobImpl

    final override val isActive: Boolean get() = true
    final override val list: NodeList? get() = null

    final override fun dispose() {
        job.removeNode(this)
    }

    open fun getParent(): ParentHandle? = job

    final override fun toString(): String =
        "${this::class.java.simpleName}@$hexAddress[job@${job.hexAddress}]"

    abstract fun notifiesOnCancelling(): Boolean

    abstract fun invoke(cause: Throwable?)
}
