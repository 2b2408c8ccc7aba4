/*
 * Applies one of two DataStore preference edits chosen by kind, as the block of a preferences
 * edit; holder and value carry the inputs that kind needs.
 */
package app.firebase

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import app.ads.controller.AdController

/**
 * A preference edit of the libraries. Kind 1: stores [value], the keys last sent as user properties, in the
 * settings tracker's store ([holder]) under "userPropertyKeys".
 * Kind 10: an app-open ad is about to show, so the ads' store ([holder]: AdController) asks for no
 * interstitial on the next click.
 */
class PreferenceUpdate(val holder: Any?, val value: Any?, val kind: Int) : (MutablePreferences) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(preferences: MutablePreferences) {
        // Kinds other than 1 and 10 throw IllegalArgumentException, so a wrong kind fails the edit
        // instead of quietly writing nothing.
        when (kind) {
            // The cast checks only that value is a Set; the String element type is not checked at
            // this point.
            1 -> preferences[stringSetPreferencesKey("userPropertyKeys")] = value as Set<String>
            // For kind 10, holder must be an AdController, or the cast throws ClassCastException.
            10 -> preferences[(holder as AdController).showOnNextClickPref] = false
            else -> throw IllegalArgumentException("No preference edit of kind $kind")
        }
    }
}
