/*
 * Each instance runs one job, chosen by kind, when invoked; the receiver passed to invoke is
 * ignored. first and second are cast to the types that kind expects, so a wrong pairing of kind
 * and arguments fails with a ClassCastException only when the job runs. Kind 21 runs the consent
 * steps again, 14 shows remote messages on every start of a lifecycle owner, and every other kind
 * handles a settings preference click.
 */
package app.delay

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.Preference
import app.analytics.Analytics
import app.language.LanguageSettingsFragment
import app.model.RecommendationRepository2
import app.remotemessage.RemoteMessagingController
import app.tasks2.DispatchTask
import com.google.android.ump.UserMessagingPlatform
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.settings.SettingsFragment
import com.quanoria.android.apps.ads.lib.android.main.hideAdsForDurationIfNeeded
import dialogs.AdsDialogs
import kotlin.coroutines.Continuation

/**
 * Merged suspend lambdas that the screens launch; kind picks the work and what first and second
 * hold. Kind 7 (the default branch): a click on a settings preference, first the Preference,
 * second the SettingsFragment; the preference's key says what to do.
 */
class DispatchingSuspendLambda(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Any? {

    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        21 -> reaskConsent(first as androidx.appcompat.app.AppCompatActivity)
        // repeatOnLifecycle suspends until the owner is destroyed, running showRemoteMessage again
        // each time the owner reaches STARTED and cancelling it when the owner drops below
        // STARTED.
        14 -> (first as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) { (second as RemoteMessagingController).showRemoteMessage() }
        else -> onSettingsClick(first as Preference, second as SettingsFragment)
    }

    /** Kind 21 (block screen's consent button): the consent form again; once ads may be requested the block screen closes. */
    private suspend fun reaskConsent(activity: androidx.appcompat.app.AppCompatActivity) {
        // The consent info request runs first, then the form request; only after both does
        // canRequestAds decide whether the activity finishes, and otherwise it stays open.
        app.consent.ConsentSteps.requestConsentInfo(activity)
        app.consent.ConsentSteps.runCatchingRequest(activity)
        if (app.consent.ConsentManager.instance.canRequestAds()) activity.finish()
    }

    private suspend fun onSettingsClick(preference: Preference, fragment: SettingsFragment) {
        val context = fragment.requireContext()
        val tracker = fragment.lifecycleManager
        // Keys are compared with string resources read at click time; a key that matches none of
        // them falls through the when, and the click does nothing.
        when (preference.key) {
            context.getString(R.string.settingsContactUs) -> AdsDialogs.launchIntent(
                fragment,
                Analytics.instance.createContactIntent(null, context.getString(R.string.contactEmail), null)
            )

            context.getString(R.string.settingsMoreApps) -> {
                val repository = (RecommendationRepository2.CACHE_FACTORY.value as RecommendationRepository2).store
                // loadRecommendations returns a Result. On success, DispatchTask kind 5 runs with
                // the cached apps and the activity; on failure, an error dialog shows the
                // unknown-error text with the exception.
                repository.loadRecommendations()
                    .onSuccess { DispatchTask(5, repository.cachedApps, fragment.requireActivity()).invoke() }
                    .onFailure { AdsDialogs.showError(fragment, context.getString(R.string.unknownError), it) }
            }

            context.getString(R.string.settingsShareApp) -> {
                // The share text is formatted with the tracker's app name and this package's store
                // page address, and is then wrapped in a chooser titled with the shareApp string.
                val text = context.getString(R.string.shareAppText, tracker.appName, storeUrl(context.packageName))
                val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                AdsDialogs.launchIntent(fragment, Intent.createChooser(share, context.getString(R.string.shareApp)))
            }

            context.getString(R.string.settingsRateUs) ->
                AdsDialogs.launchIntent(fragment, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))

            context.getString(R.string.settingsSubscriptions) -> AdsDialogs.openLink(
                "https://play.google.com/store/account/subscriptions?package=" + context.packageName, fragment
            )

            context.getString(R.string.settingsDeviceSettings) -> AdsDialogs.launchIntent(
                fragment,
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )

            context.getString(R.string.settingsPrivacyPolicy) -> AdsDialogs.openLink(PRIVACY_POLICY_URL, fragment)

            context.getString(R.string.settingsRemoveAds) -> {
                // Ads are hidden only if the call finds it needed; the preference is refreshed
                // afterwards so it shows the new state.
                fragment.advertViewer.hideAdsForDurationIfNeeded()
                fragment.updateRemoveAdsPreference()
            }

            // The completion callback is empty, so nothing follows when the form closes.
            context.getString(R.string.settingsPrivacyOptions) ->
                UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity()) { }

            // Every key currently in the elevation repository's map is passed, so the whole cache
            // is targeted, not one entry.
            context.getString(R.string.settingsElevationCache) ->
                fragment.locationReader.removeElevations(fragment.locationReader.elevationRepository.elevationMap.keys)

            // The dialog goes into the fragment's child fragment manager under the fixed tag
            // AppLanguageDialog, with empty arguments.
            context.getString(R.string.settingsAppLanguage) -> LanguageSettingsFragment().apply { arguments = Bundle() }
                .showDialog(fragment.childFragmentManager, fragment, "AppLanguageDialog")
        }
    }

    private companion object {
        const val PRIVACY_POLICY_URL = "https://apps.example/legal/privacy/app"

        /**
         * Appends the package name as the id query value of the store's details page.
         */
        fun storeUrl(packageName: String) = "https://play.google.com/store/apps/details?id=$packageName"
    }
}
