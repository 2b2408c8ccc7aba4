package app.consent

import androidx.lifecycle.lifecycleScope
import app.ads2.RewardedAdsManager
import app.activity.ActivityHost
import app.analytics.AnalyticsEvents
import app.dialogs.AdsDialogs
import app.lifecycle.ActivityReadyListener
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.AppStartListener
import app.lifecycle.AppStartResult
import app.lifecycle.DisplayingDataWithPendingResult
import app.prefs.PreferenceKey
import app.prefs.PreferencesFactory
import app.util.AppUtils
import com.google.android.gms.internal.measurement.z3_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import qa.b_2
import qa.i0
import qa.o0_2

class ConsentManager : DefaultLifecycleObserver, AppStartListener,
    ActivityReadyListener {

    private var job: Job? = null

    companion object {
        fun getConsentInformation2(): o0_2 {
            // This throws if the tracker instance has not been set yet.
            val application = requireNotNull(AppLifecycleTracker.instance)
            return (b_2.b(application.localizedContext).I as i0).a_4() as o0_2
        }
    }

    val listeners: MutableSet<Any?> = AdsDialogs.createListenerSet()

    val consentKey: PreferenceKey = z3_2.D(
        "IABTCF_PurposeConsents"
    )

    private val storage = PreferencesFactory.create(
        context = requireNotNull(AppLifecycleTracker.instance).localizedContext,
        dataDirectorySuffix = null
    )

    fun canRequestAds(): Boolean {
        return getConsentInformation2().a()
    }

    override suspend fun onAppStart(activity: ActivityHost): AppStartResult {
        showConsentFormIfNeeded(activity)
        reportConsentState()

        return if (canRequestAds()) {
            AppStartResult.Completed
        } else {
            DisplayingDataWithPendingResult {
                AppUtils.requestConsentInfo(activity)

                // This is captured before the request so the show events are tracked only when
                // consent was still missing beforehand.
                val awaitsConsent = !canRequestAds()
                val result = AppUtils.runCatchingRequest(activity)

                if (result.isSuccess && awaitsConsent) {
                    AnalyticsEvents.analytics.track(
                        "ShowAdsTracking",
                        emptyMap()
                    )
                }

                if (result.isFailure && awaitsConsent) {
                    AnalyticsEvents.analytics.track(
                        "FailedShowAdsTracking",
                        emptyMap()
                    )
                }

                if (canRequestAds()) {
                    notifyListeners()
                }
            }
        }
    }

    override fun onActivityReady(activity: ActivityHost) {
        if (canRequestAds()) return
        activity.lifecycleScope.launch {
            // This is checked again because consent may have changed before the coroutine ran.
            if (canRequestAds()) {
                notifyListeners()
            } else {
                // On failure the trace is printed and the coroutine ends without awaiting a
                // result.
                updateConsentSafely(activity).getOrElse {
                    it.printStackTrace()
                    return@launch
                }

                awaitConsentResult(activity)
            }
        }
    }

    private fun readPurposeConsents(): List<Boolean> {
        val consentString = storage.snapshot()[consentKey] as String? ?: ""
        // Each character maps to one purpose, and only '1' counts as given. For example "101"
        // gives true, false, true. A missing key gives no entries.
        return consentString.map { it == '1' }
    }

    private fun reportConsentState() {
        val consentInformation = getConsentInformation2()
        // consent_status is read only when d() holds, and otherwise counts as 0. Only the value 3
        // is reported as given.
        val consentGiven = if (consentInformation.d()) {
            consentInformation.a.b.getInt("consent_status", 0)
        } else {
            0
        }

        AnalyticsEvents.analytics.trackBoolean(
            consentGiven == 3,
            "IsConsentGiven"
        )

        val requirePrivacy = getConsentInformation2().b() == 3

        AnalyticsEvents.analytics.trackBoolean(
            requirePrivacy,
            "IsPrivacyRequired"
        )

        readPurposeConsents().forEachIndexed { index, isGiven ->
            AnalyticsEvents.analytics.trackBoolean(
                isGiven,
                "IABTCF$index"
            )
        }
    }

    private fun notifyListeners() {
        reportConsentState()
        listeners.forEach {
            (it as RewardedAdsManager).refreshRemoteConfig()
        }
    }

    private suspend fun updateConsentSafely(
        context: ActivityHost
    ): Result<Unit> {
        return runCatching {
            AppUtils.requestConsentInfo(context).getOrThrow()
            val result = AppUtils.runWhenStarted(context)
            // The fallback runs only when the started-state request failed. Its failure then
            // aborts before listeners are notified.
            if (result.isFailure) {
                AppUtils.runCatchingSuspend(context).getOrThrow()
            }
            notifyListeners()
        }
    }

    private suspend fun awaitConsentResult(context: ActivityHost): Result<Any?> {
        return AppUtils.runCatchingSuspend(context)
    }

    private suspend fun showConsentFormIfNeeded(context: ActivityHost) {
        // Waiting on any form display still in progress means a second caller never launches
        // another form; it rechecks consent only once the first has finished.
        job?.join() // wait!
        if (canRequestAds()) return
        context.lifecycleScope.launch {
            val result = AppUtils.runCatchingWithLoader(
                context = context,
                message = "Loading",
                cancellable = false
            )

            if (result.isFailure) {
                AppUtils.runCatchingSuspend(context)
                    .takeIf { it.isFailure }
                    ?.let {
                        AnalyticsEvents.analytics.track(
                            "FailedShowAdsTracking",
                            emptyMap()
                        )
                    }
            } else {
                AnalyticsEvents.analytics.track("ShowAdsTracking", emptyMap())
            }
        }.also { job = it }.join()
        // Clearing the job means a later call does not wait on a finished display.
        job = null
    }
}
