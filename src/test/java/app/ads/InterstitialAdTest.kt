/*
 * Checks interstitial ads end to end under Robolectric: each test picks an ads mode and config,
 * loads an interstitial through AdLoaderByKind inside the activity's lifecycle scope, and then
 * checks what AdsHost records as shown and what AdController's gate reports. AdController keeps
 * static state (the shown ad, the last ad time, the config), so setUp clears it, AdsHost and the
 * analytics tracker before building a fresh activity. settings must run before loadAndShow because
 * it installs the config the controller reads.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package app.ads

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ads.controller.AdController
import app.ads.controller.TimestampEditor
import app.ads2.AdsMode
import app.ads2.AdsSettings
import com.google.android.gms.ads.AdsHost
import config.AdsConfigBuilder
import durations.Durations
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.RecordingAnalytics
import testsupport.StartedApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class InterstitialAdTest {
    private lateinit var controller: org.robolectric.android.controller.ActivityController<AppCompatActivity>
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        AdsHost.reset()
        AdController.shownAdRef = null
        // Epoch zero puts the last ad far in the past, so each test starts with no recent ad for
        // the pacing check to count.
        AdController.lastAdTime = kotlin.time.Instant.fromEpochMilliseconds(0)
        analytics.Analytics.tracker = RecordingAnalytics()
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        activity = controller.get()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // Advances the main looper one more second after destroy so work posted by the closing
        // activity runs before the next test resets the shared state.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }

    private fun settings(mode: AdsMode) =
        AdsSettings(mode, AdsConfigBuilder().apply { interstitialId = "interstitial-unit" }.build()).also { AdController.adConfig = it }

    private fun loadAndShow(): Result<Any?> {
        var shown: Result<Any?>? = null
        // The load and show run as a coroutine on the main dispatcher, and idling the looper
        // drives it on; requireNotNull fails the test if it has not finished by then.
        activity.lifecycleScope.launch { shown = AdLoaderByKind(0).load().getOrThrow().show(activity) }
        ShadowLooper.idleMainLooper()
        return requireNotNull(shown)
    }

    @Test
    fun interstitialShowsOnceThenThePacingRuleHoldsTheNext() {
        settings(AdsMode.Release)
        assertNull(AdController.checkAdAllowed())

        assertTrue(loadAndShow().isSuccess)

        assertEquals(listOf("interstitial:interstitial-unit"), AdsHost.shown())
        // After one show the gate returns a reason string instead of null, here the
        // time-between-ads message.
        assertTrue(AdController.checkAdAllowed()!!.startsWith("Time between ads"))
    }

    @Test
    fun noAdShowsInNoAdsModeNorDuringTheRewardedAdsFreePeriod() {
        settings(AdsMode.NoAds)
        assertTrue(loadAndShow().isFailure)

        val release = settings(AdsMode.Release)
        val (start, end) = release.adsFreeFlag.track(null)
        // Writes an ads-free window of 24 hours from the tracked start, which is what turns on
        // noAdsReason below.
        release.adsFreeFlag.store.edit { TimestampEditor(release.adsFreeFlag, start, end, Durations.rawOf(24.hours)).invoke(this) }

        assertEquals("User removed ads by watching rewarded ad", release.noAdsReason)
        assertTrue(loadAndShow().isFailure)
        // Neither failed load reached the host, so nothing was recorded as shown.
        assertEquals(emptyList<String>(), AdsHost.shown())
    }
}
