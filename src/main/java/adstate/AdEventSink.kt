/*
 * Single-method receiver of an ad's final state, which a lambda can implement.
 */
package adstate

import admodel.AdState

/** Who gets the outcome of an ad shown for them (BackgroundTask kind 0). */
fun interface AdEventSink {
    fun post(state: AdState)
}
