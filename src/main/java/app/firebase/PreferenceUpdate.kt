package app.firebase

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey

/**
 * A preference edit of the analytics lib. Kind 1: stores [value], the keys last sent as user properties, in the
 * settings tracker's store ([holder]) under "userPropertyKeys".
 */
class PreferenceUpdate(val holder: Any?, val value: Any?, val kind: Int) : (MutablePreferences) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(preferences: MutablePreferences) {
        when (kind) {
            1 -> preferences[stringSetPreferencesKey("userPropertyKeys")] = value as Set<String>
            else -> throw IllegalArgumentException("No preference edit of kind $kind")
        }
    }
}
