/*
 * Drives whole app starts of MainActivity and counts MShowFeedbackSheet analytics events to see
 * when the feedback sheet appears. start and leave bracket each app start. moveBack rewrites the
 * stored times in the FeedbackSettings store, so days seem to pass without touching the clock. The
 * single test runs its stages in a fixed order: too early, first show, a same-day repeat, the
 * next-day show, sending, and a later start after sending. Each stage depends on the state the
 * previous one left.
 */
package feedback

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.test.core.app.ApplicationProvider
import app.lifecycle.AppLifecycleTracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.days

/**
 * The feedback sheet from the app's start: offered from 7 days after the first use, at most once a day, never once
 * feedback was sent; the app's name in its texts; Send opens the contact e-mail with the numbered questions.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackSheetTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * The count grows across starts within the test, so the assertions compare it to running
     * totals.
     */
    private fun shown() = FirebaseAnalytics.getInstance(app).events.count { it.key == "MShowFeedbackSheet" }

    /**
     * Gets a started MainActivity controller from testsupport.SettingsScreen.main and lets one
     * second of main-looper time pass, so start steps posted with a delay have run before counts
     * are read.
     */
    private fun start(): ActivityController<MainActivity> =
        testsupport.SettingsScreen.main().also { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    /** The user leaves the app: the next activity is a new app start. */
    private fun leave(controller: ActivityController<MainActivity>) {
        controller.pause().stop().destroy()
        // Idling after destroy lets the callbacks posted by the teardown finish before the next
        // start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** Moves the usage limit's stored time [key] back by [days], as the clock moving on would. */
    private fun moveBack(key: String, days: Int) = FeedbackSettings().logger.edit {
        // Example: with days 7 the stored value is now minus 604800000 ms, so the time reads as a
        // week old.
        this[longPreferencesKey(key)] = System.currentTimeMillis() - days.days.inWholeMilliseconds
    }

    @Test
    fun appStartOffersTheSheetFromSevenDaysAfterTheFirstUseOnceADayUntilFeedbackIsSent() {
        // With the location rationale due the app's own start step shows nothing, so the feedback step may show.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true)
        // The first start records the first use; fewer than 7 days have passed, so nothing is
        // shown.
        leave(start())
        assertEquals(0, shown())

        // Ageing the first use by 7 days makes the next start eligible.
        moveBack("feedbackFirst", 7)
        var controller = start()
        assertEquals(1, shown())
        // The show event and a FeedbackSheet fragment appear together.
        assertEquals(1, controller.get().supportFragmentManager.fragments.filterIsInstance<FeedbackSheet>().size)
        leave(controller)
        // Another start right away falls on the same day as the last show, so the count stays at
        // 1.
        leave(start())
        assertEquals(1, shown())

        // Ageing the last show by one day lifts the once-a-day limit, while the first use stays at
        // least 7 days old.
        moveBack("feedbackLast", 1)
        controller = start()
        assertEquals(2, shown())
        val activity = controller.get()
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<FeedbackSheet>().single()
        val view = sheet.requireView()
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        assertEquals(activity.getString(R.string.feedbackTitle, tracker.appName), view.findViewById<TextView>(R.id.title).text.toString())
        // The sheet's view lifecycle owner must be in the tracker's cancelledLifecycles set, which
        // is read by casting its target.
        assertTrue((tracker.cancelledLifecycles.target as Set<*>).contains(sheet.viewLifecycleOwner))

        // Tapping Send and idling lets the mail intent start and the sent flag be stored.
        view.findViewById<TextView>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The ACTION_SENDTO mail is read from inside the started intent's EXTRA_INTENT.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Questions are numbered from 1, and each is followed by blank lines for the answer: three
        // newlines come between question 1's text and "2. ".
        assertTrue(body.startsWith("1. " + activity.getString(R.string.questionFeature1) + "\n\n\n2. "))
        assertTrue(body.contains("9. " + activity.getString(R.string.questionFeature9) + "\n\n"))
        // Sending stores didSendFeedbackKey as true and closes the sheet.
        assertEquals(true, FeedbackSettings().logger.snapshot()[FeedbackSettings.didSendFeedbackKey])
        assertTrue(activity.supportFragmentManager.fragments.none { it is FeedbackSheet })
        leave(controller)

        // Even with the last show a day old, the stored sent flag keeps the sheet away, so the
        // count stays at 2.
        moveBack("feedbackLast", 1)
        leave(start())
        assertEquals(2, shown())
    }
}
