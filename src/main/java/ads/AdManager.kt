/*
 * Loads one ad through an AdLoader in the app-wide lifecycle scope, keeps the result as the
 * current ad, and shows it in an activity. Callers of preload share the pendingLoad slot, so a
 * second caller joins the load already running instead of starting its own. loadAndShow wraps
 * preload with the configured timeout, a loading dialog and a minimum loading time, then hands off
 * to showPreloaded. showPreloaded starts the show and then starts preloading the next ad.
 */
package ads

import app.ads.controller.AdController
import adloader.AdLoader
import app.ads.ManagedAd
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.lifecycle.AppLifecycleTracker as App
import androidx.appcompat.app.AppCompatActivity
import app.ads2.loadTimeoutDuration
import com.melralor.terrain.radar.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogs

class AdManager() {

    // These slots hold different things depending on how the instance is used:
    // ad state, dependency providers, or the executor and call queues.
    @JvmField
    var pendingLoad: Any? = null

    @JvmField
    var currentAd: Any? = null

    @JvmField
    var loaderFactory: Any? = null

    @JvmField
    var externalScope: Any? = null

    /**
     * Throws if App.instance is null. Loads run in the app lifecycle owner's scope, not an
     * activity's.
     */
    constructor(loader: AdLoader) : this() {
        loaderFactory = loader
        externalScope = requireNotNull(App.instance).lifecycleOwner.lifecycleScope
    }

    fun isAdReady(): Boolean {
        // Ready only for a stored success that has not expired. No entry or a stored failure gives
        // false.
        return (currentAd as Result<ManagedAd>?)?.let { result ->
            val holder = result.getOrNull()
            holder?.isExpired?.not()
        } ?: false
    }

    fun getStatusString(): String {
        val builder = StringBuilder()

        val entry = currentAd as Result<ManagedAd>?
        if (entry != null) {
            val holder = entry.getOrNull()
            if (holder is ManagedAd) {
                builder.append("Status=").append(holder.describe())
            }

            val error = entry.exceptionOrNull()
            if (error != null) {
                builder.append("ErrorStatus=").append(error)
            }
        } else {
            builder.append("Status=null")
        }

        return builder.toString()
    }

    suspend fun preload(): Result<Unit> {
        // Join a load that is still running instead of starting another one.
        (pendingLoad as Deferred<Result<ManagedAd>>?)?.takeIf { it.isActive }?.let { job ->
            return runCatching { job.await().getOrThrow() }.map { }
        }

        val loadJob = (externalScope as LifecycleCoroutineScope).async {
            (loaderFactory as AdLoader).load()
        }
        // Clearing the slot on completion lets the next preload start a fresh load.
        loadJob.invokeOnCompletion { pendingLoad = null }
        pendingLoad = loadJob

        val loaded = loadJob.await()
        currentAd = loaded
        return loaded.map { }
    }

    suspend fun loadAndShow(activity: AppCompatActivity): Result<Boolean> {
        LoadingDialogs.show(activity, "AdLoader", activity.getString(R.string.loadingAd))
        val startMark = TimeSource.Monotonic.markNow()

        val result = runCatching {
            if (!isAdReady()) {
                var loaded: Result<Unit>? = null
                // On timeout, withTimeout throws inside runCatching, so the call returns a failure
                // and the dialog is hidden below.
                withTimeout(AdController.getAdConfig().config.loadTimeoutDuration) {
                    loaded = preload()
                }
                requireNotNull(loaded).getOrThrow()
            }

            // Wait out whatever is left of the minimum loading time.
            val remaining = AdController.minLoadingTime - startMark.elapsedNow()
            if (remaining > Duration.ZERO) {
                delay(remaining)
            }

            activity.lifecycleScope.launch { LoadingDialogs.hide(activity) }
            showPreloaded(activity).getOrThrow()
        }

        // On failure the dialog may still be visible, so it is hidden here as well.
        if (result.exceptionOrNull() != null) {
            activity.lifecycleScope.launch { LoadingDialogs.hide(activity) }
        }
        return result
    }

    fun loadAds(): Job? = preloadIfNeeded()

    fun preloadIfNeeded(): Job? {
        // Returns null when the config forbids ads or an ad is already ready.
        return if (AdController.getAdConfig().canShowAds() && !isAdReady()) {
            (externalScope as LifecycleCoroutineScope).launch { preload() }
        } else {
            null
        }
    }

    suspend fun showPreloaded(activity: AppCompatActivity): Result<Boolean> {
        return runCatching {
            if (!isAdReady()) {
                throw IllegalArgumentException("No preloaded ad")
            }

            val entry = currentAd as Result<ManagedAd>?
                ?: throw IllegalArgumentException("Required value was null.")
            val managed = entry.getOrThrow()

            val showing = (externalScope as LifecycleCoroutineScope).async {
                managed.show(activity)
            }
            // Preloading starts 100 ms after the show is launched, and only if ads are allowed and
            // no unexpired ad is stored.
            delay(100.milliseconds)
            preloadIfNeeded()
            // Yields true when the show's result value is non-null.
            showing.await().getOrThrow() != null
        }
    }
}
