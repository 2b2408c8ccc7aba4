/*
 * Counts the process's trips to the background. When the app returns to the foreground, it shows
 * the open ad once the configured count is reached and the config, ad readiness and an activity
 * allow it. Registering in init ties each instance to the process lifecycle for its whole life.
 */
package app.ads.open

import ads.AdManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.controller.AdController
import app.lifecycle.AppLifecycleTracker
import kotlinx.coroutines.launch

/**
 * The app-open ad: when the app comes back to the foreground after numberOfFreezesToShowOpenAd trips to
 * the background, OpenAdEventCoroutine shows the preloaded open ad on the current activity.
 */
class OpenAdController(@JvmField val adManager: AdManager) : DefaultLifecycleObserver {
    private var freezes = 0

    init {
        requireNotNull(AppLifecycleTracker.instance).processLifecycle.lifecycle.addObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        freezes++
    }

    override fun onStart(owner: LifecycleOwner) {
        val settings = AdController.adConfig ?: return
        // Even a setting of 0 needs one trip, and a setting of 2 shows on the second return. The
        // counter resets only when an ad is launched, so a blocked return keeps counting.
        if (freezes == 0 || freezes < settings.config.numberOfFreezesToShowOpenAd) return
        if (!settings.shouldShowOpenAds || !settings.canShowAds() || !adManager.isAdReady()) return
        val activity = AdController.componentActivity ?: return
        freezes = 0
        // Launched in the activity's scope, so it is cancelled with that activity.
        activity.lifecycleScope.launch { OpenAdEventCoroutine().openAdEvent(activity, this@OpenAdController) }
    }
}
