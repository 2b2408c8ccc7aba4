/*
 * Keeps a list of recommended apps fetched from a JSON endpoint and caches it in a preference
 * store for seven days. cachedApps is seeded at construction by decoding the stored JSON, and
 * becomes null if that data is missing or malformed. loadRecommendations skips the network while a
 * cache exists and its stored load time is less than seven days old. Otherwise it fetches and maps
 * the list, then stores both the raw list and a timestamp, and logs the outcome.
 * AppLifecycleTracker.instance must be set before construction, or requireNotNull throws.
 */
package app.model

import app.lifecycle.AppLifecycleTracker
import logging.ElevationLogger as Logger
import app.mapping.toAppInfo
import app.prefs.PreferenceStore
import androidx.datastore.preferences.core.longPreferencesKey as longPreferenceKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringPreferenceKey
import app.datastore.PreferencesFactory as PreferenceStores
import app.net.Hosts
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.net.URL
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@OptIn(ExperimentalTime::class)
class RecommendationRepository {
    private val storage: PreferenceStore = PreferenceStores.create(
        requireNotNull(AppLifecycleTracker.instance).localizedContext,
        "recommendation-lib-android"
    )

    private val appId: String = requireNotNull(AppLifecycleTracker.instance).appId

    private val json: Json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Entries whose toAppInfo fails are dropped rather than invalidating the whole cached list.
     */
    @JvmField var cachedApps: List<AppInfo>? = (storage.snapshot()[CACHED_APPS_KEY] as String?).let {
        it?.runCatching { json.decodeFromString(ListSerializer(ApiAppInfo.Companion.serializer()), this) }?.getOrNull()
            ?.mapNotNull { it.toAppInfo().getOrNull() }
    }

    /**
     * Any failure from the URL, the network read or JSON decoding is captured in the Result
     * instead of being thrown; the blocking read runs on the IO dispatcher.
     */
    suspend fun fetchRecommendations(): Result<List<ApiAppInfo>> {
        return runCatching {
            val apiUrl =
                "https://apps.recommendations.example/api/recommend/android/$appId?language=${Locale.getDefault().language}&format=json"

            withContext(Dispatchers.IO) {
                val response = URL(Hosts.url(apiUrl)).readText()
                json.decodeFromString(ListSerializer(ApiAppInfo.Companion.serializer()), response)
            }
        }
    }

    suspend fun loadRecommendations(): Result<Boolean> {
        val start = Clock.System.now()
        val result = runCatching {
            // Cached apps that are still fresh make a new request unnecessary.
            if (cachedApps != null) {
                val now = Clock.System.now()
                // A missing load date counts as epoch 0, so a cache without a timestamp is always
                // stale. For example, data loaded on day 0 is reused on day 6 and refetched from
                // day 7 on.
                val loadDate = Instant.fromEpochMilliseconds(storage.snapshot()[LOAD_DATE_KEY] ?: 0L)
                if (now - loadDate < CACHE_DURATION) {
                    // false means the cache was reused and no request was made, as distinct from
                    // true for a fresh load.
                    return@runCatching false
                }
            }

            val apiApps = fetchRecommendations().getOrThrow()
            val apps = apiApps.mapNotNull { it.toAppInfo().getOrNull() }
            // If every item fails mapping, this throws before cachedApps or storage are touched,
            // so the previous cache stays in place.
            require(apps.isNotEmpty()) { "Apps info is empty" }
            cachedApps = apps
            storage.edit {
                // The raw API list is stored rather than the mapped one, which matches the
                // ApiAppInfo decoder used when the field is initialised.
                this[CACHED_APPS_KEY] = json.encodeToString(ListSerializer(ApiAppInfo.Companion.serializer()), apiApps)
            }
            val loadDate = Clock.System.now()
            storage.edit { this[LOAD_DATE_KEY] = loadDate.toEpochMilliseconds() }
            true
        }

        // Only a real network load is logged as a success; a cache hit returns false and logs
        // nothing.
        if (result.getOrNull() == true) {
            val message = "Loaded new recommendation in " + (Clock.System.now() - start)
            Logger.instance.info("halo_recommendation", message)
        }
        result.exceptionOrNull()?.let { error ->
            val elapsed = Clock.System.now() - start
            val message = "Failed to load recommendation $error in $elapsed"
            Logger.instance.error("halo_recommendation", message)
        }
        return result
    }

    companion object {
        private val CACHE_DURATION = 7.days
        private val LOAD_DATE_KEY = longPreferenceKey("loadDate")
        private val CACHED_APPS_KEY = stringPreferenceKey("cachedAppsInfoV3")
    }
}
