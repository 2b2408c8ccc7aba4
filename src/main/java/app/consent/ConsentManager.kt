/*
 * Coordinates ad-consent collection with app and activity lifecycle events and reports consent
 * state to analytics. At app start it waits for any running consent-form flow and shows the form
 * if ads cannot yet be requested. If consent is still lacking, it returns a deferred suspend block
 * that re-requests consent info and tracks whether showing succeeded. When an activity becomes
 * ready without consent, it launches a refresh in that activity's scope. Whenever ads become
 * requestable, notifyListeners reports state and calls each registered listener.
 */
package app.consent

import androidx.lifecycle.lifecycleScope
import app.analytics.RemoteConfigListener
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import app.analytics.Analytics.Companion.instance as AnalyticsEvents
import dialogs.AdsDialogs
import app.lifecycle.ActivityReadyListener
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.AppStartListener
import app.lifecycle.RefreshMapContinuation as AppStartResult
import app.lifecycle.DisplayingDataWithPendingResult
import androidx.datastore.preferences.core.Preferences.Key as PreferenceKey
import androidx.preference.PreferenceManager
import app.consent.ConsentSteps as AppUtils
import androidx.lifecycle.DefaultLifecycleObserver
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.stringPreferencesKey

class ConsentManager : DefaultLifecycleObserver, AppStartListener,
    ActivityReadyListener {

    /**
     * Form flow started by showConsentFormIfNeeded; later callers join it first, so a second call
     * waits for the running flow to finish.
     */
    private var job: Job? = null

    companion object {
        @JvmStatic
        val instance: ConsentManager get() = app.consent2.AdsConsentHolder.instance

        /**
         * requireNotNull throws if no application instance is tracked yet.
         */
        fun getConsentInformation2(): ConsentInformation {
            val application = requireNotNull(AppLifecycleTracker.instance)
            return UserMessagingPlatform.getConsentInformation(application.localizedContext)
        }
    }

    @JvmField
    val listeners: MutableSet<Any?> = AdsDialogs.createListenerSet()

    val consentKey: PreferenceKey<String> = stringPreferencesKey(
        "IABTCF_PurposeConsents"
    )

    private val storage get() = PreferenceManager.getDefaultSharedPreferences(
        requireNotNull(AppLifecycleTracker.instance).localizedContext
    )

    fun canRequestAds(): Boolean {
        return getConsentInformation2().canRequestAds()
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun onAppStart(activity: ActivityHost): AppStartResult {
        showConsentFormIfNeeded(activity)
        reportConsentState()

        // If ads are already allowed, nothing more is needed; otherwise the caller gets a block to
        // run later.
        return if (canRequestAds()) {
            lifecycle.NoResult.INSTANCE
        } else {
            DisplayingDataWithPendingResult(suspend {
                AppUtils.requestConsentInfo(activity)

                // Captured before the request, so the events below fire only when consent was
                // lacking going in.
                val awaitsConsent = !canRequestAds()
                val result = AppUtils.runCatchingRequest(activity)

                if (result.isSuccess && awaitsConsent) {
                    AnalyticsEvents.track(
                        "ShowAdsTracking",
                        emptyMap()
                    )
                }

                if (result.isFailure && awaitsConsent) {
                    AnalyticsEvents.track(
                        "FailedShowAdsTracking",
                        emptyMap()
                    )
                }

                if (canRequestAds()) {
                    notifyListeners()
                }
            } as (Any?) -> Any?)
        }
    }

    override fun onActivityReady(activity: ActivityHost) {
        // Checked again inside the coroutine because consent may change before it starts.
        if (canRequestAds()) return
        activity.lifecycleScope.launch {
            if (canRequestAds()) {
                notifyListeners()
            } else {
                // A failure is printed and ends the coroutine without awaiting a result.
                updateConsentSafely(activity).getOrElse {
                    it.printStackTrace()
                    return@launch
                }

                awaitConsentResult(activity)
            }
        }
    }

    private fun readPurposeConsents(): List<Boolean> {
        val consentString = storage.getString(consentKey.name, null) ?: ""
        // Each character maps to one flag, for example "101" gives true, false, true; a missing
        // value gives an empty list and no events.
        return consentString.map { it == '1' }
    }

    private fun reportConsentState() {
        val consentInformation = getConsentInformation2()
        val consentGiven = if (consentInformation.consentStatus != ConsentInformation.ConsentStatus.UNKNOWN) {
            consentInformation.consentStatus
        } else {
            0
        }

        AnalyticsEvents.trackBoolean(
            consentGiven == 3,
            "IsConsentGiven"
        )

        val requirePrivacy = getConsentInformation2().consentStatus == 3

        AnalyticsEvents.trackBoolean(
            requirePrivacy,
            "IsPrivacyRequired"
        )

        // One event per position, named IABTCF0, IABTCF1 and so on.
        readPurposeConsents().forEachIndexed { index, isGiven ->
            AnalyticsEvents.trackBoolean(
                isGiven,
                "IABTCF$index"
            )
        }
    }

    private fun notifyListeners() {
        reportConsentState()
        // Each element is cast to RemoteConfigListener; any other element makes the cast throw.
        listeners.forEach {
            (it as RemoteConfigListener).onRemoteConfigUpdated(emptyMap())
        }
    }

    private suspend fun updateConsentSafely(
        context: ActivityHost
    ): Result<Unit> {
        return runCatching {
            AppUtils.requestConsentInfo(context).getOrThrow()
            val result = AppUtils.runWhenStarted(context)
            // Fallback when the first step fails; a failure here ends the block before listeners
            // are notified.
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
        // Waits for a flow started by an earlier call, then rechecks, so a finished flow is not
        // shown again.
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
                        AnalyticsEvents.track(
                            "FailedShowAdsTracking",
                            emptyMap()
                        )
                    }
            } else {
                AnalyticsEvents.track("ShowAdsTracking", emptyMap())
            }
        }.also { job = it }.join()
        // Cleared after the join, so later calls do not wait on a finished job.
        job = null
    }
}
