/*
 * Looks up preference keys by name in a plain map, returning null when absent.
 */
package app.prefs

class PreferenceMap(val keyValues: Map<String, Any>) {
    operator fun get(key: androidx.datastore.preferences.core.Preferences.Key<*>): Any? = when (key.name) {
        in keyValues -> keyValues[key.name] as Any
        else -> null
    }
}
