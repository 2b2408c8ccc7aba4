/*
 * Shared source of the measurement units held in the "settings" preferences: units reads one
 * snapshot, and updates maps every store emission through the same read function.
 */
package y7

import androidx.datastore.preferences.core.Preferences
import app.datastore.PreferencesFactory
import app.elevation2.MeasurementUnits
import app.lifecycle.AppLifecycleTracker
import app.map.MapScreenSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's measurement units (distance, elevation) as its "settings" store holds them; [updates] follows the store. */
class UnitsRepository private constructor() {
    /**
     * A getter, so each access asks PreferencesFactory for the store again; requireNotNull throws
     * IllegalArgumentException while the tracker instance is null.
     */
    private val store get() = PreferencesFactory.create(requireNotNull(AppLifecycleTracker.instance).context, "settings")

    val units: MeasurementUnits get() = read(store.snapshot())

    val updates: Flow<MeasurementUnits> get() = store.data.map { read(it) }

    /**
     * Both lookups read the same preferences object, so the two units come from one state.
     */
    private fun read(preferences: Preferences) = MeasurementUnits(MapScreenSettings.a(preferences, MapScreenSettings.b), MapScreenSettings.a(preferences, MapScreenSettings.c))

    companion object {
        @JvmField
        val instance = UnitsRepository()
    }
}
