/*
 * Places adaptive banner ads into empty RelativeLayout containers and ties them to the lifecycle
 * of the activity hosting each container. attachBanner registers a container, refreshAds prunes
 * finished ads, and loadBannerInto either reuses an unattached ad of the right size or creates
 * one. Ads are grouped per host in adsByHost. Containers in the window sit in containers; detached
 * ones wait in pendingContainers until their view is attached again, when they go through
 * attachBanner once more. Host lifecycle callbacks pause, resume and destroy that host's ads and
 * drop its containers.
 */
package app.banner

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.ElevationLogger
import s1.HostCallback
import wa.asActivityHost
import admodel.ContainerPosition as BannerPlacement
import admodel.LoaderTarget as BannerRequest
import app.ads.controller.AdController
import java.util.UUID
import java.util.WeakHashMap

private const val LOG_TAG = "sample_ads_lib"

class BannerManager : DefaultLifecycleObserver, View.OnAttachStateChangeListener {
    /**
     * Containers whose view left the window, keyed by that view with weak keys, so an entry goes
     * away once the view is no longer strongly reachable.
     */
    @JvmField val pendingContainers = WeakHashMap<View, BannerContainer>()
    /**
     * Containers currently in the window; also used to tell whether a host already has this
     * manager registered.
     */
    @JvmField val containers = mutableSetOf<BannerContainer>()

    /**
     * Ads per host activity; the sets are never mutated in place but replaced with a new set on
     * every change.
     */
    @JvmField val adsByHost = WeakHashMap<androidx.appcompat.app.AppCompatActivity, Set<BannerAd>>()
    private val hostLifecycleObserver = HostCallback(2, this)

    fun attachBanner(container: RelativeLayout) {
        val host = container.context.asActivityHost()
            ?: throw IllegalArgumentException("Banner container host activity not found")
        // The container must start empty because findBannerAd treats its first child as the
        // current banner and throws if that child is not a known ad view.
        require(container.childCount == 0) { "Banner container has to be empty" }
        // Registers the lifecycle observer and configuration listener only for the first container
        // of a host, so two containers in one activity do not register twice.
        if (containers.none { it.host == host }) {
            host.lifecycle.addObserver(this)
            host.addOnConfigurationChangedListener(hostLifecycleObserver)
        }
        container.addOnAttachStateChangeListener(this)
        // The id joins the placement value and a random UUID; in this class it appears only in log
        // messages.
        val id = "${BannerPlacement.Bottom}_${UUID.randomUUID()}"
        val bannerContainer = BannerContainer(id, container, host)
        containers.add(bannerContainer)
        // Expired ads are pruned first so loadBannerInto cannot pick one up for reuse.
        refreshAds()
        loadBannerInto(bannerContainer)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        // Only hosts passed to addObserver in attachBanner are observed; the cast throws for any
        // other owner type.
        val host = owner as androidx.appcompat.app.AppCompatActivity
        adsByHost[host]?.forEach { it.adView.resume() }
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        val host = owner as androidx.appcompat.app.AppCompatActivity
        adsByHost[host]?.forEach { it.adView.pause() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregisters first, then destroys the host's ads and drops its active and pending
        // containers with their attach listeners.
        owner.lifecycle.removeObserver(this)
        val host = owner as androidx.appcompat.app.AppCompatActivity
        host.removeOnConfigurationChangedListener(hostLifecycleObserver)
        adsByHost.remove(host)?.forEach { it.destroy() }
        containers.removeAll { container ->
            return@removeAll (container.host == host)
                .also { if (it) container.container.removeOnAttachStateChangeListener(this) }
        }
        // Removing through the values view deletes the matching map entries.
        pendingContainers.values.removeAll { pending ->
            return@removeAll (pending.host == host)
                .also { if (it) pending.container.removeOnAttachStateChangeListener(this) }
        }
    }

    override fun onViewAttachedToWindow(view: View) {
        val container = (view as? RelativeLayout) ?: return
        // A pending container is re-attached only if it is still empty, since attachBanner would
        // otherwise fail its require.
        pendingContainers.remove(container)
            ?.also { if (container.childCount == 0) attachBanner(it.container) }
    }

    override fun onViewDetachedFromWindow(view: View) {
        (view as? ViewGroup)?.removeAllViews()
        // Containers for this view are parked before being removed, so a later attach can find
        // them by view.
        pendingContainers.putAll(containers.filter { it.container == view }.associateBy { it.container })
        containers.removeAll { it.container == view }
    }

    private fun refreshAds() {
        val adsByHost = adsByHost
        // When ads cannot be shown, every ad is destroyed, every container is emptied and reset,
        // and the map is cleared.
        if (!AdController.getAdConfig().canShowAds()) {
            // Ads are off: destroy every banner and empty all containers
            adsByHost.values.flatten().forEach { it.destroy() }
            containers.forEach { container ->
                container.container.let {
                    val metrics = it.layoutParams
                    metrics.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    metrics.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = metrics
                }
                container.container.removeAllViews()
            }
            adsByHost.clear()
            return
        }
        // Ads are on: destroy only finished banners and forget them
        val finishedAds = adsByHost.values.flatten().filter { it.visibilityState.isExpired() }
        finishedAds.forEach { it.destroy() }
        val finishedIds = finishedAds.map { it.adId }.toSet()
        // Loops over a snapshot so the map can be written while iterating.
        adsByHost.toMap().forEach { (host, ads) ->
            adsByHost[host] = ads.filter { it.adId !in finishedIds }.toSet()
        }
    }

    /**
     * Prunes, then reloads every active container; a container whose ad already has the current
     * size is left as it is.
     */
    fun reloadAllBanners() {
        refreshAds()
        containers.forEach(::loadBannerInto)
    }

    private fun loadBannerInto(container: BannerContainer) {
        if (!AdController.getAdConfig().canShowAds()) return
        val currentAd = findBannerAd(container)
        // The width in dp is the pixel width divided by density, truncated; for example 1080 px at
        // density 2.625 gives 411.
        val possibleAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(container.host, (container.host.resources.displayMetrics.widthPixels / container.host.resources.displayMetrics.density).toInt())
        // An unchanged size keeps the current banner; an empty container never matches, because
        // currentAd is null.
        if (possibleAdSize == currentAd?.adSize) return
        container.container.removeAllViews()

        // Reuses an ad of the same size whose visibility state does not report attached.
        val existingAd = adsByHost[container.host]
            ?.firstOrNull { it.adSize == possibleAdSize && !it.visibilityState.isAttached() }

        if (existingAd != null) {
            ElevationLogger.instance.info(
                LOG_TAG,
                "Attaching existing AdCompat ${existingAd.adId} with Container ${container.id}"
            )

            attachAdView(container, existingAd, possibleAdSize)
            return
        }

        // Before AdController finishes init there is no request, so the container is sized but
        // left without a view.
        val adRequest = if (!AdController.initDone.get()) {
            null
        } else {
            AdController.getAdConfig()
            BannerRequest(AdRequest.Builder().build())
        }

        when {
            adRequest != null -> {
                val newAd = BannerAd(container.host, possibleAdSize, adRequest)
                // Copies into a new set and stores it back, keeping stored sets unchanged.
                val ads = adsByHost.getOrDefault(container.host, emptySet()).toMutableSet()
                ads.add(newAd)
                adsByHost[container.host] = ads
                ElevationLogger.instance.info(
                    LOG_TAG,
                    "Attaching new AdCompat ${newAd.adId} with Container ${container.id}"
                )

                attachAdView(container, newAd, possibleAdSize)
            }
            else -> {
                ElevationLogger.instance.warn(
                    LOG_TAG,
                    "Not adding banner to Container ${container.id} because ad request is null"
                )

                attachAdView(container, null, possibleAdSize)
            }
        }
    }

    /**
     * Returns null for an empty container; otherwise the first child must be the view of one of
     * the host's ads, or it throws.
     */
    fun findBannerAd(container: BannerContainer): BannerAd? {
        val currentChild = container.container.children.toList().takeIf { it.isNotEmpty() }
            ?.first() ?: return null

        val matchedAd = adsByHost[container.host]?.firstOrNull { it.adView == currentChild }

        return matchedAd ?: throw IllegalArgumentException("Failed to find BannerAdCompat")
    }

    private fun attachAdView(
        container: BannerContainer,
        ad: BannerAd?,
        actuallyAdSize: AdSize,
    ) {
        // Centers the content and sets wrap-height, match-width layout params, then adds the ad
        // view if one is given.
        container.container.apply {
            gravity = Gravity.CENTER

            run {
                val metrics = layoutParams
                metrics.height = ViewGroup.LayoutParams.WRAP_CONTENT
                metrics.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = metrics
            }
            ad?.adView?.let {
                addView(it)
            }
        }

    }
}
