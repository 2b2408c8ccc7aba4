/*
 * Checks the screen that blocks the user when no ad format fills. setUp makes AdsHost answer every
 * request with no fill, starts MainActivity and idles six seconds. It then takes the started
 * intent aimed at FullscreenActivity and builds that activity from it, since Robolectric records
 * started intents without launching them. Each test works on the BlockUserFragment shown there.
 */
package money

import android.Manifest
import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.consent2.BlockUserFragment
import com.google.android.gms.ads.AdsHost
import com.google.android.ump.ConsentHost
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The block screen: when no ad format fills, DispatchTask opens BlockUserFragment in FullscreenActivity over MainActivity. */
@RunWith(RobolectricTestRunner::class)
class BlockScreenTest {
    private lateinit var activity: FullscreenActivity

    @Before
    fun setUp() {
        // Both hosts are reset so consent and ad answers from earlier tests do not carry over.
        ConsentHost.reset()
        AdsHost.reset()
        AdsHost.answerNoFill()
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // nextStartedActivity hands out intents one at a time; first skips the others. If none
        // targets FullscreenActivity, the sequence ends at null and first throws, failing setUp.
        val blockScreen = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == FullscreenActivity::class.java.name }
        // The MNoFillUserBlocked event must already be logged when the block screen is opened.
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.key == "MNoFillUserBlocked" })
        activity = Robolectric.buildActivity(FullscreenActivity::class.java, blockScreen).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.supportFragmentManager.fragments.any { it is BlockUserFragment })
    }

    /**
     * Resetting afterwards keeps the no-fill answer from reaching later tests.
     */
    @After
    fun tearDown() = AdsHost.reset()

    private fun click(id: Int) {
        activity.findViewById<Button>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun backIsSwallowedAndContactOpensTheEmail() {
        // Back is swallowed: the activity stays open, and even after six seconds nothing else is
        // started.
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(shadowOf(activity).nextStartedActivity)

        click(R.id.contactButton)
        val email = shadowOf(activity).nextStartedActivity
        // Contact starts an intent carrying the ACTION_SENDTO mail in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SENDTO, email.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun theConsentButtonShowsTheConsentFormAgainAndClosesOnceAdsMayBeRequested() {
        // With consent required and forms answering true, the consent button shows the consent
        // form once.
        ConsentHost.setConsentRequired(true)
        ConsentHost.answerFormsWith(true)
        click(R.id.consentButton)

        assertEquals(listOf("consent"), ConsentHost.formsShown())
        // After the form, ads may be requested, so the block screen finishes itself.
        assertTrue(activity.isFinishing)
    }
}
