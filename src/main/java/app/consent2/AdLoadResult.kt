/*
 * Keeps the newest load outcome for each ad format in concurrent collections and calls the
 * registered listeners when asked.
 */
package app.consent2

import admodel.AdFormat

/** The latest load result of one ad format: null error for a success. */
class AdLoadResult(val error: Throwable?) {
    /**
     * No error prints as "Success", and an exception e prints as "Failed(e)".
     */
    override fun toString(): String = error?.let { "Failed($it)" } ?: "Success"
}

/** The latest load result per ad format, with listeners told of each change. */
class AdLoadResults {
    val entries: MutableMap<AdFormat, AdLoadResult> = java.util.concurrent.ConcurrentHashMap()
    val listeners: MutableSet<() -> Unit> = java.util.concurrent.CopyOnWriteArraySet()

    fun notifyChanged() = listeners.forEach { it() }
}
