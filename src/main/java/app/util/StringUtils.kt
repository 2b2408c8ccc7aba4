/*
 * Three small helpers share this object. createCache builds a UsageLimit over the preference store
 * named "recommendation-lib-android", opened from the tracker's localized context. withIndex
 * numbers diagnostics keys from 1, and elapsedSince renders a clock's elapsed time as Kotlin
 * Duration text. UsageLimit.use reads one snapshot of that store, keeps three keys per limit name
 * and writes back only through store.edit, so a limit's whole state lives in the store.
 */
@file:OptIn(ExperimentalTime::class)

package app.util

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.prefs.PreferenceStore
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/** The libraries' helpers: the recommendation lib's usage limits, text for the ads library's diagnostics and log lines. */
object StringUtils {

    /**
     * The usage limit [name] of the recommendation lib, kept in its store "recommendation-lib-android":
     * first after [firstAfter], at most [maxCount] times, [interval] apart.
     */
    @JvmStatic
    @JvmName("createCache")
    fun createCache(tracker: AppLifecycleTracker, name: String, firstAfter: Duration, maxCount: Int, interval: Duration) =
        UsageLimit(PreferencesFactory.create(tracker.localizedContext, "recommendation-lib-android"), name, firstAfter, maxCount, interval)

    /** A diagnostics key numbered from 1: ("AdManagerBanner", 0) gives "AdManagerBanner1". */
    @JvmStatic
    fun withIndex(index: Int, name: String): String = name + (index + 1)

    /** The time passed on [clock] since [start], e.g. "1.2s". */
    @JvmStatic
    fun elapsedSince(clock: Clock, start: Instant): String = (clock.now() - start).toString()
}

/** A usage limit's settings and the store that keeps its counts. */
class UsageLimit(
    @JvmField val store: PreferenceStore,
    @JvmField val name: String,
    val firstAfter: Duration,
    @JvmField val maxCount: Int,
    val interval: Duration,
) {
    /**
     * Whether a use is due now, counting it when it is: the first call is kept as the first use; due once [firstAfter]
     * has passed since then, while fewer than [maxCount] uses were counted and [interval] has passed since the last.
     */
    fun use(): Boolean {
        // The three keys are built from the limit's name, so two limits created with the same name
        // share the same first use, count and last use.
        val firstKey = longPreferencesKey("${name}First")
        val countKey = intPreferencesKey("${name}Count")
        val lastKey = longPreferencesKey("${name}Last")
        // All stored times use this wall-clock millisecond scale, so the differences below are
        // plain millisecond spans.
        val now = System.currentTimeMillis()
        val preferences = store.snapshot()
        // On the first call nothing is stored yet, so now is saved as the first use and used at
        // once; with a nonzero firstAfter that first call is never due.
        val first = preferences[firstKey] ?: now.also { store.edit { this[firstKey] = now } }
        val count = preferences[countKey] ?: 0
        // With no last use stored, the gap is measured from 0, which is now itself, so the first
        // due use waits only on firstAfter and the count. Example: firstAfter 1h, maxCount 2,
        // interval 30m gives uses at first+1h and 30m later, then none.
        val due = now - first >= firstAfter.inWholeMilliseconds && count < maxCount &&
            now - (preferences[lastKey] ?: 0L) >= interval.inWholeMilliseconds
        // The count and last-use time are written only for a due use, so a refused call leaves
        // them unchanged.
        if (due) store.edit { this[countKey] = count + 1; this[lastKey] = now }
        return due
    }
}
