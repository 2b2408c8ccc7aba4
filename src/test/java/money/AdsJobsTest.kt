/*
 * Runs the app's ad flows end to end under Robolectric: each test builds MainActivity, taps real
 * controls, then idles the main looper so queued and delayed ad work runs before asserting. Shown
 * ads are read back from AdsHost.shown() as "kind:unit" strings, and AdController's config,
 * lastAdTime and preferences are read or overwritten directly as shared state. AdsHost is reset
 * before each activity is built, so every ad list starts from that activity's own start.
 */
package money

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.RewardedAdsManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdsHost
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import testsupport.DebuggableApp
import com.google.android.gms.ads.MobileAds
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
/** The ads jobs from the app's start: the ads App sets up, seen and used in MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        AdsHost.reset()
        // Location permissions are granted before setup() so the activity starts with them already
        // held.
        shadowOf(ApplicationProvider.getApplicationContext<App>())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    /**
     * Advances the main looper clock by six seconds, running every task that falls due, so delayed
     * ad loads and dialogs settle before the next step.
     */
    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    /**
     * Banners are dropped so only interstitial, rewarded and app-open ads are counted.
     */
    private fun fullScreenAds() = AdsHost.shown().filter { !it.startsWith("banner") }

    /**
     * One map-type tap is one radar action toward the ad pacing count, with the looper settled
     * afterwards.
     */
    private fun tapMapType() {
        activity.findViewById<View>(R.id.mapTypeButton).performClick()
        idle()
    }

    @Test
    fun appStartsTheAdsInReleaseModeAndTheBannerFillsTheAdContainerAndFollowsTheActivity() {
        assertEquals(AdsMode.Release, AdController.getAdConfig().adsMode)
        assertTrue(AdController.initDone.get())
        assertTrue(FirebaseAnalytics.getInstance(activity).events.any { it.key == "MLoadAd_Success" })
        val banner = activity.findViewById<ViewGroup>(R.id.adContainer).getChildAt(0) as AdView
        assertEquals("YOUR_BANNER_AD_UNIT_ID", banner.adUnitId)

        // Pausing the activity must pause the banner; driving the rest of the lifecycle to destroy
        // must destroy it.
        controller.pause()
        assertTrue(banner.isPaused)
        controller.resume().pause().stop().destroy()
        assertTrue(banner.isDestroyed)
    }

    @Test
    fun aBannerLoadedOverAnHourBeforeItsContainerComesBackIsReplaced() {
        val container = activity.findViewById<ViewGroup>(R.id.adContainer)
        val banner = container.getChildAt(0) as AdView
        val parent = container.parent as ViewGroup
        // Detaching the container and attaching it again makes the banner's load age be checked on
        // return.
        parent.removeView(container)
        val ad = (AdController.adLoader as RewardedAdsManager).activityRegistry.adsByHost[activity]!!.single()
        // The load's time moved back, as the clock moving on would
        ad.lastRequestTime = ad.lastRequestTime!! - 61.minutes
        // With the load now 61 minutes old, re-attaching and idling must swap in a new AdView and
        // destroy the old one.
        parent.addView(container)
        idle()

        assertTrue(banner.isDestroyed)
        assertTrue(container.getChildAt(0) is AdView && container.getChildAt(0) !== banner)
    }

    @Test
    @Config(shadows = [DebuggableApp::class])
    fun aDebuggableBuildStartsTheAdsInDebugModeWithTheSampleBanner() {
        assertEquals(AdsMode.Debug, AdController.getAdConfig().adsMode)
        // In debug mode the config's test devices are handed to the MobileAds request
        // configuration.
        assertEquals(AdController.getAdConfig().config.testDevices, MobileAds.getRequestConfiguration().testDeviceIds)
        val banner = activity.findViewById<ViewGroup>(R.id.adContainer).getChildAt(0) as AdView
        assertEquals("ca-app-pub-3940256099942544/6300978111", banner.adUnitId)
    }

    @Test
    fun theThirdRadarActionShowsAnInterstitialThenThePacingRuleHoldsTheNext() {
        // The first two actions show no full-screen ad.
        repeat(2) { tapMapType() }
        assertEquals(emptyList<String>(), fullScreenAds())
        activity.findViewById<View>(R.id.mapTypeButton).performClick()
        // Idling only 500 ms catches the "AdLoader" fragment on screen before the interstitial is
        // shown.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("AdLoader") != null)
        idle()
        assertEquals(listOf("interstitial:YOUR_INTERSTITIAL_AD_UNIT_ID"), fullScreenAds())
        // lastAdTime was just set by the interstitial, so three more actions stay inside the
        // pacing window and the count stays at one.
        repeat(3) { tapMapType() }
        assertEquals(1, fullScreenAds().size)
    }

    @Test
    fun watchingTheRewardedAdFromSettingsRemovesTheAdsForThePeriod() {
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.settingsFragment
        idle()
        // Settings lives in the child fragment manager of the container fragment, so it is reached
        // through its primary navigation fragment.
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment
            as androidx.preference.PreferenceFragmentCompat
        settings.findPreference<androidx.preference.Preference>(activity.getString(R.string.settingsRemoveAds))!!.performClick()
        idle()
        val offer = activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as DialogFragment
        (offer.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(listOf("rewarded:YOUR_REWARDED_AD_UNIT_ID"), fullScreenAds())
        val success = activity.supportFragmentManager.findFragmentByTag("RemoveAdsRewardedSuccessDialog") as DialogFragment
        (success.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Once the reward is accepted the banner is taken out of the ad container.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.adContainer).childCount)

        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.frontFragment
        idle()
        // With ads removed, three actions that would otherwise trigger an interstitial show
        // nothing new.
        repeat(3) { tapMapType() }
        assertEquals(listOf("rewarded:YOUR_REWARDED_AD_UNIT_ID"), fullScreenAds())
    }

    /** Three interstitials (the pacing time let pass after each), then the countdown dialog on the next turn. */
    private fun countdownAfterThreeInterstitials(): AlertDialog {
        // Each round of three actions shows one interstitial; setting lastAdTime to epoch zero
        // puts the last ad far in the past so the next round is not held by pacing.
        repeat(3) {
            repeat(3) { tapMapType() }
            AdController.lastAdTime = Instant.fromEpochMilliseconds(0)
        }
        assertEquals(3, fullScreenAds().size)
        // Nine actions so far; two more plus a twelfth tap idled only 500 ms catch the
        // "AdCountdownDialog" while it shows.
        repeat(2) { tapMapType() }
        activity.findViewById<View>(R.id.mapTypeButton).performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        return (activity.supportFragmentManager.findFragmentByTag("AdCountdownDialog") as DialogFragment).dialog as AlertDialog
    }

    private fun mapTypeClicks() = FirebaseAnalytics.getInstance(activity).events.count { it.key == "MTRadarMapTypeClick" }

    @Test
    fun afterThreeInterstitialsTheCountdownOffersTheRewardedInterstitialThatReducesTheAds() {
        assertTrue(countdownAfterThreeInterstitials().isShowing)
        // Letting the countdown run out shows the rewarded interstitial without any button press.
        idle()

        assertEquals("rewardedInterstitial:YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID", fullScreenAds().last())
        // The reward sets the reduction multiplier to 1.5, against 1.0 when the countdown is
        // cancelled.
        assertEquals(1.5, AdController.getAdConfig().adReductionMultiplier, 0.0)
        val success = activity.supportFragmentManager.findFragmentByTag("RewardedInterstitialAdSuccessDialog") as DialogFragment
        (success.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Twelve clicks, 9 from the rounds and 3 after, shows the action that opened the countdown
        // still went through after the ad.
        assertEquals(12, mapTypeClicks())
    }

    @Test
    fun cancellingTheCountdownSkipsTheRewardedInterstitialAndTheActionGoesOn() {
        // The negative button cancels the countdown before it runs out.
        countdownAfterThreeInterstitials().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        // No fourth full-screen ad is shown, so the count stays at the three interstitials.
        assertEquals(3, fullScreenAds().size)
        assertEquals(1.0, AdController.getAdConfig().adReductionMultiplier, 0.0)
        assertEquals(12, mapTypeClicks())
    }

    @Test
    fun theAppOpenAdShowsWhenTheAppComesBackToTheForeground() {
        // Stopping the activity and idling two seconds must show nothing and leave the
        // show-on-next-click preference unset.
        controller.pause().stop()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), fullScreenAds())
        assertEquals(null, AdController.preferences.snapshot()[AdController.showOnNextClickPref])
        // Returning to the foreground shows the app-open ad and the preference is then stored as
        // false.
        controller.start().resume()
        idle()
        assertEquals(listOf("appOpen:YOUR_APP_OPEN_AD_UNIT_ID"), fullScreenAds())
        assertEquals(false, AdController.preferences.snapshot()[AdController.showOnNextClickPref])
        // The ads library logs the app-open outcome under this tag once the ad ends.
        assertTrue(ShadowLog.getLogsForTag("halo_ads_lib").any { it.msg == "Ad ended: AdOutcome(OpenAd, false)" })
    }
}
