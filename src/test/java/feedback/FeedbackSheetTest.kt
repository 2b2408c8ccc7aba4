package feedback

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.lifecycle.AppLifecycleTracker
import com.melralor.terrain.radar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feedback sheet over the started MainActivity (nothing in the app asks for it yet: DialogActions has no caller): the app's name in its texts; Send opens the contact e-mail with the numbered questions. */
@RunWith(RobolectricTestRunner::class)
class FeedbackSheetTest {

    @Test
    fun sendOpensTheContactMailWithTheNumberedQuestionsAndRecordsIt() {
        val controller = testsupport.SettingsScreen.main()
        val activity = controller.get()
        val tracker = requireNotNull(AppLifecycleTracker.instance)
        val sheet = FeedbackSheet()
        sheet.show(activity.supportFragmentManager, sheet.sheetTag)
        shadowOf(Looper.getMainLooper()).idle()

        val view = sheet.requireView()
        assertEquals(activity.getString(R.string.feedbackTitle, tracker.appName), view.findViewById<TextView>(R.id.title).text.toString())
        assertTrue((tracker.cancelledLifecycles.target as Set<*>).contains(sheet.viewLifecycleOwner))

        view.findViewById<TextView>(R.id.button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.startsWith("1. " + activity.getString(R.string.questionFeature1) + "\n\n\n2. "))
        assertTrue(body.contains("9. " + activity.getString(R.string.questionFeature9) + "\n\n"))
        assertEquals(true, FeedbackSettings().logger.snapshot()[FeedbackSettings.didSendFeedbackKey])
        assertNull(activity.supportFragmentManager.findFragmentByTag(sheet.sheetTag))
        controller.pause().stop().destroy()
    }
}
