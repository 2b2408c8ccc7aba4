/*
 * Keeps a time-bounded flag in the preferences file ADS_PREFERENCES847. isActive reads the
 * period's end, a long of epoch milliseconds stored under name plus End, and compares the given
 * instant or now against it. track and resolveKeys only build key names for the edits that write
 * the period. resolveKeys inserts a feature id between name and the suffix.
 */
@file:OptIn(ExperimentalTime::class)

package app.storage

import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.prefs.PreferenceStore
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * A flag that holds for a period (ads removed by a rewarded ad, reduced ads): the start and end of the period
 * are kept in the ads preferences under "<name>Start" and "<name>End" (epoch milliseconds).
 */
class AdEventTracker(val name: String) {
    val store: PreferenceStore
        get() = PreferencesFactory.open(requireNotNull(AppLifecycleTracker.instance).localizedContext, "ADS_PREFERENCES847")

    /** The keys of the start and the end of the period, for the edit that sets it. */
    fun track(at: Instant?): Pair<String, String> = "${name}Start" to "${name}End"

    /** The keys of a feature's own period ([name] plus the feature id), for the edit that sets it. */
    fun resolveKeys(featureId: String?): Pair<String, String> = "$name${featureId.orEmpty()}Start" to "$name${featureId.orEmpty()}End"

    /** Where the edits of the periods go. */
    val executor: PreferenceStore get() = store

    /** Whether the period holds at [at] (now when null). */
    fun isActive(at: Instant?): Boolean {
        // With no stored end, the flag is off.
        val end = store.snapshot()[longPreferencesKey("${name}End")] ?: return false
        // The end is exclusive: at exactly the stored millisecond the flag is already off.
        return (at ?: Clock.System.now()).toEpochMilliseconds() < end
    }
}
