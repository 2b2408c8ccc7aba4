/*
 * Holds two unrelated kinds of state, chosen by constructor. For tiles, a map of in-flight jobs
 * lets concurrent callers share one download: loadTile either awaits a registered job or goes
 * through requestDownload, which registers the job and removes it again when it ends. For feature
 * unlocks, unlockFeature answers at once when ads cannot show or an unlock has not yet ended.
 * Otherwise it stores the offer and a one-shot callback and starts AdTask kind 8, and post hands
 * the outcome to that callback.
 */
package app.appset

import android.content.Context
import app.address.TileCoordinate
import app.coroutines.support.TileCancelTask
import app.coroutines.support.TileRequestContinuation
import app.coroutines.support.UrlDownloader
import app.elevation2.TileDownloadObserver
import app.net.Hosts
import app.tiles.TileNaming
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import admodel.AdOutcome
import admodel.AdState
import ads.AdManager
import androidx.appcompat.app.AppCompatActivity
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.lifecycle.lifecycleScope
import app.ads.AdTask
import app.ads.controller.AdController
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.CallIfNoMoreImportantPriority
import app.storage.AdEventTracker
import config.RewardConfig
import feedback.FeedbackStart
import kotlinx.coroutines.launch

/**
 * Merged holder class. Kind 10 is the elevation tile downloader: one running download per tile
 * (first), the tiles whose callers wait on another caller's download (second), the tiles whose
 * download the user cancelled, and the view models that show the download progress. Kind 6 is the
 * recommendation lib (instance): the features the feedback sheet lists.
 */
class MultiHolder(@JvmField val kind: Int) {

    @JvmField
    val first: MutableMap<TileCoordinate, Job> = LinkedHashMap()

    @JvmField
    val second: MutableSet<TileCoordinate> = LinkedHashSet()

    @JvmField
    val cancelledTiles: LinkedHashSet<TileCoordinate> = LinkedHashSet()

    @JvmField
    val observers: MutableSet<TileDownloadObserver> = LinkedHashSet()

    /**
     * The tile's bytes and whether they are new (to be saved); a download that is already running
     * for the tile is awaited instead of starting a second one.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadTile(tile: TileCoordinate): Pair<ByteArray, Boolean> {
        val request = TileRequestContinuation(this, tile)
        val running = first[tile]
        // When awaitRegisteredJob reports another caller's job, the bytes come from that Deferred
        // and are flagged as not new; a failed download is rethrown here by getOrThrow.
        if (request.awaitRegisteredJob()) {
            return Pair((running as Deferred<Result<Any?>>).await().getOrThrow() as ByteArray, false)
        }
        return Pair(requestDownload(tile, request), true)
    }

    internal suspend fun requestDownload(tile: TileCoordinate, request: TileRequestContinuation): ByteArray = coroutineScope {
        // The download runs on the IO dispatcher inside coroutineScope, so cancelling the caller
        // cancels the download too.
        val job = async(Dispatchers.IO) { request.downloadElevation() }
        // The job is registered before it is awaited, so a concurrent loadTile for the same tile
        // finds it.
        first[tile] = job
        try {
            job.await().getOrThrow() as ByteArray
        } finally {
            first.remove(tile)
            cancelledTiles.remove(tile)
        }
    }

    suspend fun downloadElevationTile(tile: TileCoordinate): Result<ByteArray> =
        UrlDownloader(
            Hosts.url("https://elevation-tiles.example/srtm3/" + TileNaming.formatPosition(tile) + ".hgt"),
            TileCancelTask(this, tile) as (Long, Long) -> Unit
        )

    /** The recommendation lib's part (kind 6), set up by App: the app's own features for the feedback sheet, whose app-start step it registers. */
    constructor(features: (Context) -> List<String>) : this(6) {
        this.features = features
        // Building this instance also registers FeedbackStart as an app-start listener, with
        // priority 0.0.
        requireNotNull(AppLifecycleTracker.instance).registerAppStartListener(FeedbackStart, CallIfNoMoreImportantPriority(0.0))
    }

    @JvmField
    var features: ((Context) -> List<String>)? = null

    /**
     * The ads library's rewarded feature unlock (kind 3): its ad unit, the offer in progress (config: a
     * RewardConfig, secondary: the store of unlock periods) and who waits for its outcome (AdTask kind 8).
     */
    constructor(rewardedAdUnit: AdManager) : this(3) {
        this.rewardedAdUnit = rewardedAdUnit
    }

    @JvmField
    var rewardedAdUnit: AdManager? = null

    @JvmField
    var config: Any? = null

    @JvmField
    var secondary: Any? = null

    private var listener: ((Any?) -> Any?)? = null

    /** Unlocks a feature for featureUnlockDuration by a rewarded ad; the callback gets whether it is unlocked. */
    fun unlockFeature(featureName: String?, numberOfAds: Int, showInfo: Boolean, callback: (Any?) -> Any?) {
        val store = AdEventTracker("FeatureUnlock")
        // The stored unlock end is read under the feature's second resolved key and compared with
        // currentTimeMillis as epoch milliseconds; a missing value means no unlock is active.
        val end = store.store.snapshot()[longPreferencesKey(store.resolveKeys(featureName).second)]
        // Example: an end 1,000 ms after now skips the ad and reports true; with ads off, the
        // feature is granted without any ad.
        if (!AdController.getAdConfig().canShowAds() || (end != null && System.currentTimeMillis() < end)) {
            callback(true)
            return
        }
        config = RewardConfig(featureName, numberOfAds, showInfo)
        secondary = store
        listener = callback
        requireNotNull(AppLifecycleTracker.instance).processLifecycle.lifecycleScope.launch {
            AdTask(null, this@MultiHolder, 8).invoke(null)
        }
    }

    /** The outcome of the offer (a success dialog's dismissal delivers the unlock). */
    fun post(result: AdState) {
        // The listener is cleared before it is called, so a second post finds none, and a callback
        // that starts a new unlock keeps its new listener.
        val listener = listener
        this.listener = null
        // Only an AdOutcome whose value is true counts as unlocked; failures and any other states
        // give false.
        listener?.invoke(result is AdOutcome && result.value == true)
    }

    fun deliverResult(result: AdState) = post(result)

    companion object {
        /** The recommendation lib, set once by App. */
        @JvmField
        var instance: MultiHolder? = null

        /** Shows the rewarded ad [count] times, stopping at one that does not pay; whether all paid. */
        suspend fun showRewarded(holder: MultiHolder, activity: AppCompatActivity, count: Int): Result<Any?> = runCatching {
            var rewarded = true
            // Once one show returns false, the remaining repeats do nothing; for example, count 3
            // with the second ad unpaid gives false after two shows. Any exception ends the loop
            // and comes back as a failed Result.
            repeat(count) { if (rewarded) rewarded = requireNotNull(holder.rewardedAdUnit).loadAndShow(activity).getOrThrow() }
            rewarded
        }
    }
}
