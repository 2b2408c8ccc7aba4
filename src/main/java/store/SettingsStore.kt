/*
 * Wraps the preference store for the main screen: a flow of the stored signal count, and a write
 * of boolean settings by name.
 */
package store

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import app.prefs.PreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's settings (the "settings" store) as the main screen reads and writes them. */
class SettingsStore(store: Any?) {

    private val store = store as PreferenceStore

    /**
     * Emits null while no "signalCount" entry exists, and emits again whenever the store's data
     * changes.
     */
    val signalCountFlow: Flow<Int?> = this.store.data.map { it[intPreferencesKey("signalCount")] }

    /**
     * Writes under a boolean key built from the caller's name, so the same name must be read back
     * as a boolean.
     */
    fun save(key: String, value: Boolean) = store.edit { this[booleanPreferencesKey(key)] = value }
}
