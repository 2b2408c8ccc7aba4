/*
 * Decides whether an ad may be shown, starts the ads SDK once, and records the outcome of each ad
 * load. checkAdAllowed reads shared state: lastAdTime, shownAdRef and the install time from the
 * lifecycle tracker. initializeAds waits for consent, suspends until the SDK initializer resumes
 * it, then sets initDone, which awaitInitialization reports. recordLoadResult stores each format's
 * latest result in the consent holder's cache and logs an analytics event. Most accessors throw if
 * AppLifecycleTracker.instance or adConfig has not been set yet.
 */
package app.ads.controller

import android.content.Context
import androidx.lifecycle.lifecycleScope
import admodel.AdFormat
import admodel.AdLoadException
import app.ads.AdsSdkInitializer
import app.ads.ManagedAd
import com.google.android.gms.ads.initialization.InitializationStatus as AdsInitStatus
import app.ads2.AdsSettings
import app.ads2.AdvertViewer
import app.analytics.Analytics
import app.consent.ConsentManager
import app.consent2.AdLoadResult
import app.consent2.AdsConsentHolder
import app.cursor.CursorUtil
import dialogs.AdsDialogs
import app.lifecycle.AppLifecycleTracker
import logging.ElevationLogger
import app.datastore.PreferencesFactory
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import app.prefs.PreferenceStore
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import app.util.StringUtils
import app.blocker.UserActionBlockerHolder
import com.melralor.terrain.radar.R
import kotlinx.coroutines.launch
import app.ads2.minAdInterval
import app.ads2.newUserAdDelay
import app.ads2.premiumAction
import kotlinx.coroutines.suspendCancellableCoroutine
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.time.Duration.Companion.seconds
import androidx.datastore.preferences.core.booleanPreferencesKey

@OptIn(ExperimentalTime::class)
object AdController {
    @JvmField
    var adConfig: AdsSettings? = null
    @JvmField
    var adLoader: AdvertViewer? = null
    @JvmField
    var shownAdRef: WeakReference<ManagedAd>? = null
    @JvmStatic
    val appContext: Context get() = requireNotNull(AppLifecycleTracker.instance).getLocalizedContext()
    /**
     * requireNotNull throws IllegalArgumentException while adConfig is null, so checkAdAllowed and
     * showInfoMessage need adConfig assigned first.
     */
    val appConfig: AdsSettings get() = requireNotNull(adConfig)
    @JvmStatic
    fun getAdConfig(): AdsSettings = appConfig
    /**
     * Throws if the tracker instance is null; the activity it returns may itself be null.
     */
    val componentActivity get() = requireNotNull(AppLifecycleTracker.instance).getCurrentActivity()
    fun getAppSettings(): ActivityHost? = componentActivity
    fun currentActivity(): ActivityHost? = componentActivity
    /** A full-screen ad's loading dialog stays at least this long, so that it does not flash. */
    val minLoadingTime: Duration = 1.seconds
    /**
     * The store is opened anew on each access through appContext, so it also needs the tracker
     * instance.
     */
    val preferences: PreferenceStore get() = PreferencesFactory.open(appContext, "ADS_PREFERENCES847")
    @JvmField
    val showOnNextClickPref: PreferenceKey<Boolean> = booleanPreferencesKey("showInterstitialOnNextClick")
    /**
     * Returns null when an ad may show, otherwise a readable reason. It checks in order: the
     * interval since lastAdTime, an ad still held by shownAdRef, and the new-user delay. Example:
     * with minAdInterval 60 s and a multiplier of 2, a request 90 s after the last ad is refused,
     * because 90 s < 120 s.
     */
    fun checkAdAllowed(): String? {
        // lastAdTime starts at epoch zero, so until it is updated the elapsed time is huge and
        // this check passes.
        val elapsed: Duration = Clock.System.now() - lastAdTime
        val settings = appConfig
        val adReductionDuration: Duration = settings.config.minAdInterval * settings.adIntervalMultiplier()
        if (elapsed < adReductionDuration) {
            return "Time between ads is $elapsed and $adReductionDuration"
        }
        // The reference is weak, so once the shown ad has been garbage-collected, this check no
        // longer blocks.
        shownAdRef?.get()?.let {
            return "Showing other ad ${it.describe()}"
        }
        // When the first install time is null, the new-user delay is skipped.
        requireNotNull(AppLifecycleTracker.instance).getFirstInstallTime()?.let {
            if (it + appConfig.config.newUserAdDelay > Clock.System.now()) return "New users do not see ads for ${appConfig.config.newUserAdDelay}, left ${it + appConfig.config.newUserAdDelay - Clock.System.now()}"
        }
        return null
    }

    @JvmStatic
    fun recordLoadResult(adFormat: AdFormat, e: Throwable?) {
        val cache = AdsConsentHolder.loadResults
        cache.entries.put(adFormat, AdLoadResult(e))
        cache.notifyChanged()
        val result = when (e) {
            null -> "Success"
            // codes 3 and 9 are reported as no fill
            is AdLoadException -> when (e.error.code) {
                3 -> "NoFill"
                9 -> "NoFill"
                else -> "Error"
            }

            else -> null
        }
        // Failures that are not AdLoadException still update the cache but log no event.
        result?.let { r ->
            Analytics.instance.logEvent("LoadAd_$r")
        }
    }

    /** The block screen's premium button: the app's premium offer. */
    @JvmStatic
    fun openPremium(activity: androidx.fragment.app.FragmentActivity) = showInfoMessage(activity as ActivityHost)

    /** Whether the user is to be blocked (UserActionBlockerHolder: no consent where required, or no ad ever fills). */
    fun isBlocked(): Boolean = UserActionBlockerHolder.instance.shouldBlock() == true

    /** Whether the ads are off anyway (no-ads mode for premium, or a rewarded ad-free period), so nobody is blocked. */
    @JvmStatic
    fun isUnlocked(): Boolean = adConfig?.canShowAds() == false

    fun showInfoMessage(activity: ActivityHost) {
        // When no premiumAction is configured, a generic info message is shown instead.
        appConfig.config.premiumAction?.invoke(activity) ?: CursorUtil.showMessage(
            activity,
            "InfoMessage",
            activity.getString(R.string.infoRaw),
            activity.getString(R.string.noPremiumOptionForThisApp)
        )
    }

    /**
     * initStarted becomes true before the suspension, so later calls return at once even while the
     * first call is still waiting; initDone turns true only after the SDK callback.
     */
    val initStarted = AtomicBoolean(false)
    @JvmField
    val initDone = AtomicBoolean(false)
    var lastAdTime: Instant = Instant.fromEpochMilliseconds(0L)

    /**
     * Returns false when consent is missing or when another call's initialization has not
     * finished.
     */
    suspend fun awaitInitialization(): Boolean {
        initializeAds()
        return initDone.get()
    }

    suspend fun initializeAds() {
        if (initStarted.get()) return
        // Without consent nothing is marked as started, so a call made after consent is granted
        // tries again.
        if (!ConsentManager.instance.canRequestAds()) return
        initStarted.set(true)
        val mark = Clock.System.now()
        val context = appContext
        val scope = requireNotNull(AppLifecycleTracker.instance).lifecycleOwner.lifecycleScope
        // Suspends until AdsSdkInitializer resumes the continuation with the status; that work is
        // launched in the tracker's lifecycle scope.
        val callback = suspendCancellableCoroutine<AdsInitStatus> { continuation ->
            scope.launch {
                AdsSdkInitializer.initialize(context, scope, continuation)
            }
        }
        val toString = "AdapterStatus=[${AdsDialogs.formatAdapterStatus(callback)}], initialized in ${StringUtils.elapsedSince(Clock.System, mark)}"
        ElevationLogger.instance.value.log("halo_ads_lib", toString)
        initDone.set(true)
    }

}
