package app.datastore

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.prefs.PreferenceStore
import java.io.File

/** Opens the PreferenceStore of a name; DataStore allows one instance per file, so each name is kept. */
object PreferencesFactory {

    private val stores = HashMap<String, PreferenceStore>()

    @JvmStatic
    fun create(context: Context, name: String): PreferenceStore = synchronized(stores) {
        stores.getOrPut(name) {
            PreferenceStore(PreferenceDataStoreFactory.create { File(context.applicationContext.filesDir, "datastore/$name.preferences_pb") })
        }
    }

    @JvmStatic
    fun open(context: Context, name: String): PreferenceStore = create(context, name)
}
