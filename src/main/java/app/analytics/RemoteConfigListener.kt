/*
 * Declared as a fun interface, so a Kotlin lambda can implement it.
 */
package app.analytics

/** Told the remote-config values after each fetch that changed them. */
fun interface RemoteConfigListener {
    fun onRemoteConfigUpdated(remoteConfig: Map<String, Any>)
}
