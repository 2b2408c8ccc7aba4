/*
 * create and open behave the same. Each builds the file path under the app's files directory and,
 * while holding the map's lock, returns the store already kept for that path or makes and keeps a
 * new one. For example, the name "settings" gives datastore/settings.preferences_pb, and a second
 * call with that name returns the same store.
 */
package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.prefs.PreferenceStore
import java.io.File

/** Opens the PreferenceStore of a name; DataStore allows one instance per file, so each file's store is kept. */
object PreferencesFactory {

    private val stores = HashMap<String, PreferenceStore>()

    @JvmStatic
    fun create(context: Context, name: String): PreferenceStore = synchronized(stores) {
        val file = File(context.applicationContext.filesDir, "datastore/$name.preferences_pb")
        stores.getOrPut(file.path) { PreferenceStore(PreferenceDataStoreFactory.create { file }) }
    }

    @JvmStatic
    fun open(context: Context, name: String): PreferenceStore = create(context, name)
}
