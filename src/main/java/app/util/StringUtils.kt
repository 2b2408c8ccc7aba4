package app.util

import app.datastore.PreferencesFactory
import app.lifecycle.AppLifecycleTracker
import app.prefs.PreferenceStore
import kotlin.time.Duration

/** The recommendation lib's helpers (feedback and "more apps" usage limits). */
object StringUtils {

    /**
     * The usage limit [name] of the recommendation lib, kept in its store "recommendation-lib-android":
     * first after [firstAfter], at most [maxCount] times, [interval] apart.
     */
    @JvmStatic
    @JvmName("createCache")
    fun createCache(tracker: AppLifecycleTracker, name: String, firstAfter: Duration, maxCount: Int, interval: Duration) =
        UsageLimit(PreferencesFactory.create(tracker.localizedContext, "recommendation-lib-android"), name, firstAfter, maxCount, interval)
}

/** A usage limit's settings and the store that keeps its counts. */
class UsageLimit(
    @JvmField val store: PreferenceStore,
    @JvmField val name: String,
    val firstAfter: Duration,
    @JvmField val maxCount: Int,
    val interval: Duration,
)
