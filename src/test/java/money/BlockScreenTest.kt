package money

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.consent2.BlockUserFragment
import com.google.android.ump.ConsentHost
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import config.AdsConfigBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import support.BundleBuilder
import testsupport.RecordingAnalytics
import testsupport.StartedApplication

/** The block screen (BlockUserFragment in FullscreenActivity, as DispatchTask opens it when the user is blocked). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class BlockScreenTest {
    private lateinit var activity: FullscreenActivity

    @Before
    fun setUp() {
        ConsentHost.reset()
        analytics.Analytics.tracker = RecordingAnalytics()
        AdController.adConfig = AdsSettings(AdsMode.Release, AdsConfigBuilder().apply { shouldBlockUserIfNoConsent = true }.build())
        val intent = Intent(ApplicationProvider.getApplicationContext(), FullscreenActivity::class.java)
            .putExtras(BundleBuilder.forFragment(BlockUserFragment::class, Bundle()))
        activity = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
    }

    private fun click(id: Int) {
        activity.findViewById<Button>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun backIsSwallowedAndContactOpensTheEmail() {
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)

        click(R.id.contactButton)
        val email = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
    }

    @Test
    fun theConsentButtonShowsTheConsentFormAgainAndClosesOnceAdsMayBeRequested() {
        ConsentHost.setConsentRequired(true)
        ConsentHost.answerFormsWith(true)
        click(R.id.consentButton)

        assertEquals(listOf("consent"), ConsentHost.formsShown())
        assertTrue(activity.isFinishing)
    }
}
