/*
 * Supplies analytics user properties from the preference store: each stored entry becomes a pair
 * of key name and value.
 */
package userdata

import app.analytics.Analytics
import app.analytics.PropertiesProvider
import app.prefs.PreferenceStore

/** Gives analytics the app's settings (the "settings" store) as user properties; registers with its data source, the analytics facade. */
class FirebaseUserDataProvider(store: Any?) : PropertiesProvider {

    private val store = store as PreferenceStore

    @JvmField
    val dataSource: Analytics = Analytics.instance

    /**
     * Reads one snapshot per call, so the pairs reflect the settings at that moment.
     */
    override suspend fun getAnalyticsProperties(): List<Pair<String, Any?>> =
        store.snapshot().asMap().map { (key, value) -> key.name to value }
}
