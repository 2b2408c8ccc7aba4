/*
 * A single-method interface, so Kotlin callers can pass a lambda as the listener.
 */
package datastore

import app.prefs.PreferenceStore

/** Listener of a PreferenceStore: told after each write. */
fun interface LocationListener {
    fun onSettingsChanged(preferenceStore: PreferenceStore)
}
