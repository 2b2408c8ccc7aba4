/*
 * A suspend function object whose body is picked by kind when it is invoked, so one class serves
 * several unrelated coroutine jobs. target and argument are cast per kind, and a wrong type fails
 * with ClassCastException. An unknown kind throws IllegalArgumentException.
 */
package app.tasks

import app.ads.location.LocationTracker
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.withStarted
import app.ads.controller.AdController
import app.ads2.RewardedAdsManager
import app.coroutines.support.ElevationRepository
import app.elevation.ElevationViewModel2
import app.elevation2.DownloadProgress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * A coroutine body launched by the code, chosen by [kind]; [target] and [argument] are what that body works on.
 * Kind 8: starts a LocationTracker's updates. Kind 7 (an activity is ready): once it is started, the app-open ad is
 * preloaded. Kind 3 (App's start): reads the sizes of the stored elevation tiles. Kind 22 (the radar's view model is
 * cleared while a tile downloads): cancels that download.
 */
class CoroutineStep(
    val target: Any?,
    val argument: Any?,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The three-argument form leaves argument null, which suits only kinds 8 and 7 because they
     * read target alone.
     */
    constructor(target: Any?, completion: Continuation<*>?, kind: Int) : this(target, null, completion, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            8 -> (target as LocationTracker).start()
            7 -> {
                val activity = target as AppCompatActivity
                // Suspends until the activity's lifecycle reaches STARTED, so the preload below
                // never runs before the activity has started. If the activity is destroyed first,
                // this throws.
                activity.lifecycle.withStarted { }
                (AdController.adLoader as RewardedAdsManager).openAdUnit.preloadIfNeeded()
            }
            // Runs the load on the IO dispatcher and suspends until it finishes.
            3 -> withContext(Dispatchers.IO) { (argument as ElevationRepository).loadElevationMap() }
            22 -> (target as ElevationViewModel2).settings.elevationCache.memoryCache.cancelledTiles.add((argument as DownloadProgress).latLngTile)
            else -> throw IllegalArgumentException("No coroutine step of kind $kind")
        }
    }
}
