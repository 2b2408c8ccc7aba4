/*
 * Runs a full app start with consent required and checks the chain it triggers: the consent form
 * is shown, ConsentManager then allows ad requests, the answer is tracked as an event and as a
 * user property, the consent purpose values are stored among the analytics settings, and a banner
 * ad is shown. ConsentHost and AdsHost keep state across tests, so they are reset, and the consent
 * requirement is set, before MainActivity is built.
 */
package app.consent

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import app.analytics.Analytics
import app.analytics2.FirebaseManager
import app.prefs.PreferenceStore
import com.google.android.gms.ads.AdsHost
import com.google.android.ump.ConsentHost
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConsentAtStartTest {

    @Test
    fun appStartShowsTheRequiredConsentFormReportsTheAnswerAndThenStartsTheAds() {
        ConsentHost.reset()
        AdsHost.reset()
        ConsentHost.setConsentRequired(true)
        val app = ApplicationProvider.getApplicationContext<App>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Until the form has been answered, ads may not be requested.
        assertFalse(ConsentManager.instance.canRequestAds())

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Six seconds of looper time carry the start through the form, its answer and the banner
        // load.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS)

        assertEquals(listOf("consent"), ConsentHost.formsShown())
        assertTrue(ConsentManager.instance.canRequestAds())
        val analytics = FirebaseAnalytics.getInstance(app)
        assertTrue(analytics.events.any { it.key == "MShowAdsTracking" })
        assertEquals("true", analytics.userProperties["MIsConsentGiven"])
        // The purpose values are kept as settings (sent on once tracked).
        val settings = (Analytics.instance as FirebaseManager).exceptionTracking
        assertEquals("true", (settings.d as PreferenceStore).snapshot()[settings.a("IABTCF0")])
        assertTrue(AdsHost.shown().any { it.startsWith("banner") })
    }
}
