/*
 * Sends tracked settings as analytics user properties, batching any number of o() calls into one
 * delayed send. f and g together are the keys wanted now, and h is the set sent last. h is saved
 * in its own preference store, so keys dropped since an earlier run are cleared on the next send.
 */
package app.analytics2

import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.lifecycle.lifecycleScope
import app.datastore.PreferencesFactory
import app.firebase.FirebaseServices
import app.lifecycle.AppLifecycleTracker
import app.prefs.PreferenceStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Kind 3, FirebaseManager's tracker of settings sent as analytics user properties: every setting's last
 * value is stored under a(key); f holds the keys the app tracks, g the further keys to track, h the keys
 * last sent; o() schedules one send (i is its job).
 */
class UserPropertyTracker(val kind: Int) {

    private val tracker = requireNotNull(AppLifecycleTracker.instance)

    @JvmField
    val d: Any = PreferencesFactory.create(tracker.getContext(), "firebase-manager-lib-android-properties")

    @JvmField
    val c = stringSetPreferencesKey("settingKeys")

    @JvmField
    val a_3: Any = ((d as PreferenceStore).snapshot()[c] ?: emptySet()).toMutableSet()

    @JvmField
    var f: Any = LinkedHashSet<String>()

    @JvmField
    var g: Any = emptySet<String>()

    @JvmField
    var h: Any = (d as PreferenceStore).snapshot()[stringSetPreferencesKey("userPropertyKeys")] ?: emptySet<String>()

    @JvmField
    var i: Job? = null

    private val sentKeys = stringSetPreferencesKey("userPropertyKeys")

    fun a(key: String) = stringPreferencesKey("setting_$key")

    /**
     * Schedules one send of the tracked settings a second from now. The same steps stand in
     * app.analytics.TaskCoroutine's tag 3, which this hands on to once that merged class is built.
     */
    fun o() {
        // While a send is pending, further calls return here, so settings changed within that
        // second go out in the same send.
        if (i != null) return
        i = tracker.lifecycleOwner.lifecycleScope.launch {
            delay(1000)
            val analytics = FirebaseServices.analytics()
            // With no analytics instance the send is dropped, but i is still cleared, so the next
            // o() schedules again.
            if (analytics != null) {
                @Suppress("UNCHECKED_CAST")
                val keys = (f as Set<String>) + (g as Set<String>)
                @Suppress("UNCHECKED_CAST")
                val removedKeys = (h as Set<String>).filter { it !in keys }
                // The saved key set is rewritten only when it changed, so repeated sends with the
                // same keys skip that store write.
                if (h != keys) {
                    h = keys
                    (d as PreferenceStore).update { this[sentKeys] = keys }
                }
                val preferences = (d as PreferenceStore).current()
                val properties = removedKeys.map { it to null } + keys.map { it to preferences[a(it)] }
                for ((key, value) in properties.toMap()) {
                    // Names get an M prefix and are cut to 24 characters, values to 36; for
                    // example key "units" is sent as "Munits".
                    analytics.setUserProperty("M$key".take(24), value?.take(36))
                }
            }
            i = null
        }
    }
}
