/*
 * Wraps one preferences DataStore in blocking calls. snapshot, read and current each wait with
 * runBlocking for the first value of the data flow. edit and update wait for a DataStore edit,
 * then notify every registered LocationListener.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import datastore.LocationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The libraries' preference store: one DataStore<Preferences> file, read as a snapshot or a flow, written
 * with an edit function; listeners hear of each write.
 */
class PreferenceStore(private val dataStore: DataStore<Preferences>) {

    /**
     * The set is copy-on-write, so listeners can be added or removed while edit is notifying them.
     */
    @JvmField
    val listeners: MutableSet<LocationListener> = CopyOnWriteArraySet()

    val data: Flow<Preferences> get() = dataStore.data

    fun snapshot(): Preferences = runBlocking { dataStore.data.first() }

    fun read(): Preferences = snapshot()

    fun current(): Preferences = snapshot()

    fun edit(change: MutablePreferences.() -> Unit) {
        runBlocking { dataStore.edit { change(it) } }
        // This line runs only when the edit succeeded, so a failing edit notifies no one.
        listeners.forEach { it.onSettingsChanged(this) }
    }

    fun update(change: MutablePreferences.() -> Unit) = edit(change)

    fun observe(scope: CoroutineScope): StateFlow<Preferences> =
        dataStore.data.stateIn(scope, SharingStarted.Eagerly, snapshot())
}
