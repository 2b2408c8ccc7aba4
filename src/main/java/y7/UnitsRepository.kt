package y7

import androidx.datastore.preferences.core.Preferences
import app.datastore.PreferencesFactory
import app.elevation2.MeasurementUnits
import app.lifecycle.AppLifecycleTracker
import df.a_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The app's measurement units (distance, elevation) as its "settings" store holds them; [updates] follows the store. */
class UnitsRepository private constructor() {
    private val store get() = PreferencesFactory.create(requireNotNull(AppLifecycleTracker.instance).context, "settings")

    val units: MeasurementUnits get() = read(store.snapshot())

    val updates: Flow<MeasurementUnits> get() = store.data.map { read(it) }

    private fun read(preferences: Preferences) = MeasurementUnits(a_2.a(preferences, a_2.b), a_2.a(preferences, a_2.c))

    companion object {
        @JvmField
        val instance = UnitsRepository()
    }
}
