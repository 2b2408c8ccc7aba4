package app.consent

import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.CallIfNoMoreImportantPriority
import com.google.android.ump.ConsentHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class ConsentAtStartTest {

    @Test
    fun appStartShowsTheRequiredConsentFormAndReportsTheAnswer() {
        ConsentHost.reset()
        ConsentHost.setConsentRequired(true)
        val recorder = RecordingAnalytics()
        analytics.Analytics.tracker = recorder
        val consent = ConsentManager()
        assertFalse(consent.canRequestAds())
        AppLifecycleTracker.instance.registerAppStartListener(consent, CallIfNoMoreImportantPriority(0.99))

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("consent"), ConsentHost.formsShown())
        assertTrue(consent.canRequestAds())
        assertTrue("ShowAdsTracking" in recorder.events)
        assertEquals(true, recorder.settings["IsConsentGiven"])
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
    }
}
