@file:OptIn(kotlin.time.ExperimentalTime::class)

package money

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.ads2.RewardedAdsManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdsHost
import com.google.android.ump.ConsentHost
import com.quanoria.android.apps.ads.lib.android.main.hideAdsForDurationIfNeeded
import com.quanoria.android.apps.ads.lib.android.main.showInterstitialAdIfNeeded
import config.AdsConfigBuilder
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.RecordingAnalytics
import testsupport.StartedApplication
import java.util.concurrent.TimeUnit

/** The ads jobs through RewardedAdsManager (the AdvertViewer App installs) in an activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class AdsJobsTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity
    private lateinit var ads: RewardedAdsManager

    @Before
    fun setUp() {
        AdsHost.reset()
        ConsentHost.reset()
        AdController.shownAdRef = null
        AdController.lastAdTime = kotlin.time.Instant.fromEpochMilliseconds(0)
        AdController.initStarted.set(false)
        AdController.initDone.set(false)
        analytics.Analytics.tracker = RecordingAnalytics()
        AdController.adConfig = AdsSettings(AdsMode.Release, AdsConfigBuilder().apply {
            interstitialId = "interstitial-unit"; rewardedId = "rewarded-unit"; openId = "open-unit"; bannerId = "banner-unit"
            rewardedInterstitialId = "rewarded-interstitial-unit"
        }.build())
        ads = RewardedAdsManager()
        AdController.adLoader = ads
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
        idle()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    private fun clickMapAction() {
        activity.lifecycleScope.launch { ads.showInterstitialAdIfNeeded() }
        idle()
    }

    @Test
    fun interstitialShowsOnTheThirdMapActionThenThePacingRuleHoldsTheNext() {
        repeat(2) { clickMapAction() }
        assertEquals(emptyList<String>(), AdsHost.shown().filter { it.startsWith("interstitial") })

        clickMapAction()
        assertEquals(listOf("interstitial:interstitial-unit"), AdsHost.shown().filter { it.startsWith("interstitial") })

        repeat(3) { clickMapAction() }
        assertEquals(1, AdsHost.shown().count { it.startsWith("interstitial") })
    }

    @Test
    fun bannerFillsTheContainerPausesWithTheActivityAndGoesWhenAdsAreOff() {
        val container = RelativeLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(container) })
        idle()

        ads.showAd(container)
        idle()
        val banner = container.getChildAt(0) as AdView
        assertEquals("banner-unit", banner.adUnitId)

        controller.pause()
        assertTrue(banner.isPaused)
        controller.resume()

        AdController.getAdConfig().adsMode = AdsMode.NoAds
        ads.activityRegistry.reloadAllBanners()
        assertEquals(0, container.childCount)
        assertTrue(banner.isDestroyed)
    }

    @Test
    fun watchingTheRewardedAdRemovesTheAdsForThePeriod() {
        var adsStillShow: Boolean? = null
        activity.lifecycleScope.launch { adsStillShow = ads.hideAdsForDurationIfNeeded() }
        idle()

        val offer = activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as DialogFragment
        (offer.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(listOf("rewarded:rewarded-unit"), AdsHost.shown().filter { !it.startsWith("banner") })
        assertEquals("User removed ads by watching rewarded ad", AdController.getAdConfig().noAdsReason)
        val success = activity.supportFragmentManager.findFragmentByTag("RemoveAdsRewardedSuccessDialog") as DialogFragment
        (success.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(false, adsStillShow)

        repeat(3) { clickMapAction() }
        assertEquals(listOf("rewarded:rewarded-unit"), AdsHost.shown().filter { !it.startsWith("banner") })
    }

    @Test
    fun appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        assertTrue(ads.openAdUnit.isAdReady())
        controller.pause().stop()
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertFalse(AdsHost.shown().any { it.startsWith("appOpen") })

        controller.start().resume()
        idle()

        assertEquals(listOf("appOpen:open-unit"), AdsHost.shown().filter { it.startsWith("appOpen") })
    }
}
