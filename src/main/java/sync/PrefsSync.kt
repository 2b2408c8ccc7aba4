/*
 * Forwards every entry of a settings snapshot to analytics as a setting named by its preference
 * key.
 */
package sync

import androidx.datastore.preferences.core.Preferences
import app.analytics.Analytics

/** Hands the app's settings to analytics as tracked settings (sent when their names are tracked). */
object PrefsSync {

    @JvmStatic
    fun sync(snapshot: Preferences) {
        for ((key, value) in snapshot.asMap()) {
            // The value comes first, then the key's name.
            Analytics.instance.setSetting(value, key.name)
        }
    }
}
