/*
 * Opens the settings screen through SettingsScreen, taps the app language entry and clicks the
 * list row whose text equals a label. It then checks AppCompatDelegate's application locales and
 * the dialogs held by the activity's fragment manager. pick() runs only three main-looper tasks
 * after the click, so a test can see the loading dialog before idle() advances the clock two
 * seconds and lets the download finish. A failed download is arranged by setting
 * SplitInstallManager.nextErrorCode before the pick.
 */
package app.language

import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.dialog.ErrorDialog
import app.dialog.MessageDialog
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import loading.LoadingDialogs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.SettingsScreen
import java.time.Duration

/** The app language dialog from the settings' "app language": a pick applies at once (English, system default) or downloads its language split first. */
@RunWith(RobolectricTestRunner::class)
class LanguageSettingsTest {

    /**
     * Kept so that tearDown can take the same activity through pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        controller = SettingsScreen.open()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun pick(label: String) {
        SettingsScreen.tap(activity, R.string.settingsAppLanguage)
        idle()
        // The language dialog is a child of the settings fragment, so it is found in its
        // childFragmentManager; the loading, success and error dialogs are found on the activity
        // instead.
        val dialog = (SettingsScreen.fragment(activity).childFragmentManager.findFragmentByTag("AppLanguageDialog") as LanguageSettingsFragment).dialog as AlertDialog
        val items = dialog.listView.adapter
        // first throws when no row's text equals the label, so a misspelt label fails at the pick
        // and not at a later assertion.
        val index = (0 until items.count).first { items.getItem(it).toString() == label }
        dialog.listView.performItemClick(null, index, index.toLong())
        // Up to the pick's first wait: the chosen language applied, or its download started.
        repeat(3) { shadowOf(Looper.getMainLooper()).runOneTask() }
    }

    /**
     * Advances the main looper's clock by two seconds, running the delayed tasks that fall due in
     * that span, such as the finishing download.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Returns null when no fragment has the tag, which the assertNull checks rely on.
     */
    private fun shown(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun message(tag: String) = shadowOf((shown(tag)!!.dialog as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)).innerText()

    @Test
    fun englishAndTheSystemDefaultApplyAtOnce() {
        pick("English")
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertNull(shown("AppLanguageLoadingDialog"))

        // Lets the English pick settle before the next tap, so the language dialog opens afresh.
        idle()
        pick(activity.getString(R.string.systemDefault))
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty)
    }

    @Test
    fun anotherLanguageDownloadsItsSplitWithALoadingDialogThenApplies() {
        pick("français")
        assertEquals(activity.getString(R.string.downloadingLanguage) + "...", shadowOf(
            (shown("AppLanguageLoadingDialog")!!.dialog as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)).innerText())

        idle()
        assertNull(shown("AppLanguageLoadingDialog"))
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(shown("SuccessMessage") is MessageDialog)
        assertEquals(activity.getString(R.string.languageChangeSuccess), message("SuccessMessage"))

        // Once installed, the language applies at once.
        pick("English")
        // Idling after switching back to English lets that change settle; the second French pick
        // then meets an installed split and shows no loading dialog.
        idle()
        pick("français")
        assertNull(shown("AppLanguageLoadingDialog"))
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun aFailedDownloadShowsTheErrorDialogAndKeepsTheLanguage() {
        // Captured before the pick so that the failed pick can be compared with whatever locales
        // the test began with, whether empty or not.
        val before = AppCompatDelegate.getApplicationLocales()
        // Set before the pick so that the install request the pick starts is the one that fails
        // with a network error.
        SplitInstallManager.nextErrorCode = SplitInstallErrorCode.NETWORK_ERROR
        pick("italiano")
        idle()

        assertNull(shown("AppLanguageLoadingDialog"))
        assertEquals(before, AppCompatDelegate.getApplicationLocales())
        assertTrue(shown("ErrorDialog") is ErrorDialog)
        assertEquals(activity.getString(R.string.languageChangeError), message("ErrorDialog"))
    }
}
