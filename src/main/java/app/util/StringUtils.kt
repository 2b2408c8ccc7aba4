@file:OptIn(ExperimentalTime::class)

package app.util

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
)
