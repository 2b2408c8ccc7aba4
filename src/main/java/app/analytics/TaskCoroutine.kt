/*
 * Runs one of several suspended jobs chosen by tag, each casting receiver to the type that job
 * needs and calling into it. The jobs are a remote config update, syncing keys into analytics user
 * properties, fetching recommendations, starting orientation updates at two rates, awaiting a
 * deferred, refreshing premium status, loading ads and polling memory. Outcomes that carry an
 * exception are logged instead of thrown. Every branch except the deferred one ends by returning
 * Unit.
 */
package app.analytics

import androidx.lifecycle.Lifecycle
import app.compass2.CompassContentView
import app.compass2.DistanceScreen
import app.analytics.Analytics.Companion.instance as AnalyticsEvents
import app.firebase.PreferenceUpdate
import app.analytics2.FirebaseManager as RefreshMapContinuation
import logging.ElevationLogger.Companion.instance as Logger
import app.model.RecommendationRepository2 as RecommendationRepository
import purchase.premium.PremiumStatusManager
import app.prefs.PreferenceStore
import app.firebase.FirebaseServices.analytics as firebaseAnalyticsOrNull
import ads.AdManager
import app.analytics2.UserPropertyTracker
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlin.time.Duration.Companion.seconds

/**
 * The tag must match the receiver's type, or the cast in that branch throws ClassCastException.
 * Any tag not listed here falls to the memory-polling branch.
 */
class TaskCoroutine(val tag: Int, val receiver: Any, val label: Int = 0) {

    @Suppress("UNCHECKED_CAST")
    suspend fun invokeSuspend(result: Any?): Any? {
        when(tag) {

            1 -> {
                val holder = receiver as RefreshMapContinuation
                kotlinx.coroutines.delay(100)
                val outcome = holder.updateRemoteConfig()
                // The failure is only logged, so the caller gets Unit whether or not the update
                // succeeded.
                outcome.exceptionOrNull()?.let { e ->
                    Logger.log("halo_firebase_lib", e.toString())
                }
            }

            3 -> {
                val holder = receiver as UserPropertyTracker
                val preferenceStore = holder.d as PreferenceStore
                kotlinx.coroutines.delay(1000)
                val analytics = firebaseAnalyticsOrNull()
                if (analytics != null) {
                    val keys = buildSet {
                        addAll(holder.f as LinkedHashSet<String>)
                        addAll(holder.g as Set<String>)
                    }
                    // Removed keys are taken from the old set before the stored set is replaced
                    // below. Taken afterwards, the list would always be empty and stale properties
                    // would never be cleared.
                    val removedKeys = (holder.h as Set<String>).filter { it !in keys }
                    // The store is written only when the set actually changed, so a run with the
                    // same keys skips the update.
                    if (holder.h != keys) {
                        val keySet = keys.toSet()
                        holder.h = keySet
                        preferenceStore.update(PreferenceUpdate(holder, keySet, 1))
                    }
                    val preferences = preferenceStore.current()
                    val properties = buildList<Pair<String, String?>> {
                        // Removed keys are paired with null so setUserProperty clears them. They
                        // cannot collide with current keys in toMap, because the filter already
                        // excluded every current key.
                        addAll(removedKeys.map { it to null })
                        addAll(keys.map { it to (preferences[holder.a(it)] as String?)?.toString() })
                    }
                    for ((key, value) in properties.toMap()) {
                        // user property names are limited to 24 characters and values to 36
                        var name = "M$key"
                        // Example: a 30-character key gives a 31-character name with the M prefix,
                        // cut to its first 24 characters, since the range 0..23 is inclusive.
                        if (name.length > 24) {
                            name = name.substring(0..23)
                        }
                        var propertyValue = value
                        if (propertyValue != null && propertyValue.length > 36) {
                            propertyValue = propertyValue.substring(0..35)
                        }
                        analytics.setUserProperty(name, propertyValue)
                    }
                }
                // Runs whether or not analytics was available.
                holder.i = null
            }

            6 -> {
                val recommendationRepository = receiver as RecommendationRepository
                recommendationRepository.store.fetchRecommendations()
            }

            7 -> {
                val compassContentView = receiver as CompassContentView
                // Asks for orientation updates every 0.2 s, against 0.5 s in the distance screen
                // branch.
                val outcome = compassContentView.locationProvider.startOrientationUpdates(0.2.seconds)
                outcome.exceptionOrNull()?.let { e ->
                    Logger.log("halo_gps_compass", e.toString())
                }
            }

            8 -> {
                val distanceScreen = receiver as DistanceScreen
                val outcome = distanceScreen.orientationSensor.startOrientationUpdates(0.5.seconds)
                outcome.exceptionOrNull()?.let { e ->
                    Logger.log("halo_gps_compass", e.toString())
                }
            }

            10 -> {
                val deferred = receiver as Deferred<*>
                // The only branch that returns a value; the awaited result, or its exception,
                // passes straight to the caller.
                return deferred.await()
            }

            11 -> {
                val premiumStatusManager = receiver as PremiumStatusManager
                premiumStatusManager.refreshPurchases()
                val isPremiumPurchased = premiumStatusManager.isPurchased()
                // Read after the refresh so the recorded flag reflects the refreshed purchases.
                AnalyticsEvents.put(isPremiumPurchased, "SubscriptionPurchased")
                if (!premiumStatusManager.isPurchased()) {
                    // When not purchased, the stored purchase id is also cleared.
                    AnalyticsEvents.put(null, "SubscriptionPurchaseId")
                }
            }

            14 -> {
                val adManager = receiver as AdManager
                adManager.loadAds()
            }

            else -> {
                // Catches every unlisted tag.
                val memoryMonitor = receiver as app.lifecycle.LowMemoryMonitor
                kotlinx.coroutines.delay(1)
                // repeats while someone listens and the owner is at least started
                while (memoryMonitor.listeners.isNotEmpty() &&
                    memoryMonitor.lifecycleOwner.lifecycle.currentState >= Lifecycle.State.STARTED
                ) {
                    memoryMonitor.checkMemory()
                    // Both conditions are checked again after each one-second wait, so the loop
                    // stops once the listeners are gone or the lifecycle drops below STARTED.
                    kotlinx.coroutines.delay(1000)
                }
            }

        }
        return Unit
    }
}
