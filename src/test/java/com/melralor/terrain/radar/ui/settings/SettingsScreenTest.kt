/*
 * Drives the settings screen through the testsupport SettingsScreen helper. Each test calls open()
 * first, because the activity, fragment and preference lookups all read the controller it sets.
 * Tests check preference summaries and visibility, then tap preferences and inspect what each tap
 * produced. That can be intents taken one by one from the activity's started-activity queue,
 * dialogs found by tag in the support fragment manager, or consent forms recorded by ConsentHost.
 * Consent state is reset before each test and seeded through shared preferences where a test needs
 * it, and the activity is destroyed after each test.
 */
package com.melralor.terrain.radar.ui.settings

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.test.core.app.ApplicationProvider
import app.address.TileCoordinate
import app.coroutines.support.ElevationRepository
import com.google.android.ump.ConsentHost
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.Looper.idleUntil
import testsupport.SettingsScreen

/** The settings screen from MainActivity's bottom navigation: each preference's summary, and what a tap on each one opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val fragment get() = SettingsScreen.fragment(activity)

    @Before
    fun setUp() {
        // Clears what ConsentHost recorded, so the forms asserted in the privacy test come only
        // from that test.
        ConsentHost.reset()
    }

    @After
    fun tearDown() {
        // Teardown assumes every test called open(); with the lateinit controller still unset,
        // this line would throw.
        controller.pause().stop().destroy()
    }

    private fun open() {
        controller = SettingsScreen.open()
    }

    /**
     * The key is a string resource id, and the !! fails the test at once if the fragment holds no
     * preference under that key.
     */
    private fun preference(key: Int): Preference = fragment.findPreference(activity.getString(key))!!

    private fun tap(key: Int) = SettingsScreen.tap(activity, key)

    /**
     * Robolectric's nextStartedActivity removes the intent it returns, so each call yields the
     * oldest intent not yet read, and each tap must be followed by exactly one call.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun summariesShowVersionLanguageRemoveAdsAndTheCacheSizeOnceATileIsCachedUntilATapDropsIt() {
        open()
        assertEquals("1.0 (1)", preference(R.string.settingsVersion).summary)
        assertEquals("English", preference(R.string.settingsAppLanguage).summary)
        assertEquals("0 MB", preference(R.string.settingsElevationCache).summary)
        // The expected remove-ads text is built from the ad count in the live ad config and 24
        // hours, so it follows the config instead of a fixed number.
        val config = app.ads.controller.AdController.getAdConfig().config
        assertEquals(activity.getString(R.string.watchAdAndRemoveAdsForNHours2, config.adFreeAdsCount, 24), preference(R.string.settingsRemoveAds).summary)
        assertTrue(preference(R.string.settingsRemoveAds).isVisible)
        // Privacy options stay hidden when no consent is seeded; the last test seeds consent to
        // show them.
        assertFalse(preference(R.string.settingsPrivacyOptions).isVisible)

        // Fetching one tile with caching on fills the elevation cache. The job runs on the main
        // dispatcher, so idleUntil has to turn the looper until the job completes.
        val cached = CoroutineScope(Dispatchers.Main).launch { ElevationRepository.getTile(TileCoordinate(46, 8, true, true), true).getOrThrow() }
        idleUntil { cached.isCompleted }
        // The summary shows the new cache size without the screen being reopened.
        assertEquals("3 MB", preference(R.string.settingsElevationCache).summary)

        // Tapping the cache entry empties the cache. The wait polls the summary, after which the
        // repository's in-memory map must be empty too.
        tap(R.string.settingsElevationCache)
        idleUntil { preference(R.string.settingsElevationCache).summary == "0 MB" }
        assertTrue(ElevationRepository.elevationMap.isEmpty())
    }

    @Test
    fun eachPreferenceOpensItsIntentDialogOrScreen() {
        open()
        val pkg = activity.packageName

        tap(R.string.settingsContactUs)
        // Contact goes through a chooser, and the mail intent sits in the started intent's
        // EXTRA_INTENT.
        val contact = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, contact.action)
        assertEquals(listOf(activity.getString(R.string.contactEmail)), contact.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        tap(R.string.settingsShareApp)
        val chooser = started()
        assertEquals("Share app", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://play.google.com/store/apps/details?id=$pkg"))

        tap(R.string.settingsRateUs)
        assertEquals("market://details?id=$pkg", started().dataString)

        tap(R.string.settingsSubscriptions)
        assertEquals("https://play.google.com/store/account/subscriptions?package=$pkg", started().dataString)

        tap(R.string.settingsDeviceSettings)
        started().let {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, it.action)
            assertEquals("package:$pkg", it.dataString)
        }

        tap(R.string.settingsPrivacyPolicy)
        assertEquals(Intent.ACTION_VIEW, started().action)
    }

    @Test
    fun removeAdsWatchesTheRewardedAdThenItsEntryGoes() {
        open()
        tap(R.string.settingsRemoveAds)
        // Two dialogs appear in a row: the rewarded-ad offer, then the success dialog. Each is
        // found by its fragment tag and confirmed, and the entry hides after the second.
        clickPositive(activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as DialogFragment)
        clickPositive(activity.supportFragmentManager.findFragmentByTag("RemoveAdsRewardedSuccessDialog") as DialogFragment)
        assertFalse(preference(R.string.settingsRemoveAds).isVisible)
    }

    @Test
    fun privacyOptionsShowOnceConsentWasGivenAndOpenTheForm() {
        // Consent is written before open() so it is already in place when the screen builds;
        // commit writes synchronously, where apply would not.
        ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("__GOOGLE_FUNDING_CHOICE_SDK_INTERNAL__", 0)
            .edit().putInt("consent_status", 3).putBoolean("privacy_options_required", true).commit()
        open()
        assertTrue(preference(R.string.settingsPrivacyOptions).isVisible)
        tap(R.string.settingsPrivacyOptions)
        assertEquals(listOf("privacyOptions"), ConsentHost.formsShown())
    }

    private fun clickPositive(dialog: DialogFragment) {
        (dialog.dialog as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // After the click the main looper's clock moves 6 s, so delayed work queued by the dialog
        // runs before the next lookup.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
    }
}
