/*
 * Drives the paywall through MainActivity under Robolectric, with each store answer scripted
 * through PlayStore just before the purchase tap it serves. setUp grants location, builds and
 * idles the activity, then registers a listener on PremiumStatusManager's instance that counts
 * purchase updates into purchasesUpdated. The first three tests reach the paywall through
 * openFromTheLockedRadar, which sets the distance slider and taps the locked panel's button; the
 * last reaches it from settings through the rewarded-offer dialog. Every UI step is followed by
 * idle, so posted work, including the answers the billing stub posts, has run before the
 * assertions.
 */
package money

import android.Manifest
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.billing.ui.PremiumFeaturesFragment
import app.list.AppListAdapter
import app.text.MultiOpHandler
import billing.model.FeatureItem
import billing.model.LabelViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.Slider
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import purchase.PurchaseListener
import purchase.premium.PremiumStatusManager
import java.util.concurrent.TimeUnit

/** The paywall from the app's start: the radar's locked feature opens it in MainActivity; the rewarded offer's "Go premium" in its own screen. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    /**
     * Built fresh in setUp for every test; the helpers below all look their views up in it.
     */
    private lateinit var activity: MainActivity
    private val product = "ads_free_terrain_radar"
    /**
     * Counts onPurchasesUpdated calls from setUp's listener; it starts at 0 in every test because
     * JUnit makes a new test instance for each test method.
     */
    private var purchasesUpdated = 0

    @Before
    fun setUp() {
        // Granted before buildActivity, so MainActivity already holds location when it is created,
        // as in StartApp and SettingsScreen.
        shadowOf(ApplicationProvider.getApplicationContext<App>())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // setup() drives the activity through create, start, post-create, resume and visible; idle
        // then runs what those steps posted.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Added only after start-up, so updates made while the activity was being built are not
        // counted; the !! fails the test if start-up made no manager.
        PremiumStatusManager.instance!!.listeners.add(object : PurchaseListener { override fun onPurchasesUpdated() { purchasesUpdated++ } })
    }

    /**
     * Advances the main looper's clock by 6 seconds and runs every task due by then, so delayed UI
     * work runs too.
     */
    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Clicks and then idles, so the click's navigation and posted results are done before the
     * caller checks anything.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Precondition for the first three tests: at 0.5 the locked panel must be visible and its
     * button must navigate to navigation_billing, or the test fails here rather than in its own
     * assertions.
     */
    private fun openFromTheLockedRadar() {
        activity.findViewById<Slider>(R.id.distanceSlider).value = 0.5f
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.lockedFeatureContainer).visibility)
        click(R.id.lockedFeatureButton)
        assertEquals(R.id.navigation_billing, activity.getNavController().currentDestination!!.id)
    }

    @Test
    fun theLockedRadarOpensThePaywallWithBothPlansTheStorePricesAndTheFeatureListWithRemoveAdsFirst() {
        openFromTheLockedRadar()
        assertEquals("Go premium", activity.supportActionBar!!.title.toString())
        // The cancel-any-time line must end at or above the top of the failure text, so the two
        // never overlap in the laid-out screen.
        assertTrue(activity.findViewById<View>(R.id.cancelAnyTime).bottom <= activity.findViewById<View>(R.id.failureText).top)
        assertEquals("$19.99", text(R.id.annualPrice))
        assertEquals("$2.99", text(R.id.monthlyPrice))
        // The expected figure agrees with the prices above: twelve months at 2.99 cost 35.88, and
        // 1 − 19.99/35.88 ≈ 0.443, which is shown as 44%.
        assertEquals("Save 44%", text(R.id.annualSavings))
        assertEquals("7 days free, then every 1 year", text(R.id.annualTrial))
        assertEquals("Start free trial", text(R.id.purchaseButton))
        // The button reads Start free trial before this tap and Subscribe after it, so the annual
        // plan, the one with the trial, is selected when the paywall opens.
        click(R.id.monthlyContainer)
        assertEquals("Subscribe", text(R.id.purchaseButton))

        // The fragment in fragmentContainer hosts navigation, and the paywall is its child
        // manager's primary navigation fragment, the current destination.
        val paywall = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment as BillingFragment
        // single() also fails the test unless the paywall holds exactly one child fragment.
        val features = paywall.childFragmentManager.fragments.single() as PremiumFeaturesFragment
        val rows = (features.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as AppListAdapter).items
        // Row 0 must be a heading label, and drop(1) skips it, so the feature titles are compared
        // in order from row 1.
        assertTrue(rows.first() is LabelViewModel)
        assertEquals(listOf("Remove ads", "Terrain radar without limits"), rows.drop(1).map { (it as FeatureItem).content.title })
    }

    @Test
    fun restoreFindsNothingACancelledOrFailedPurchaseLeavesItUnpaidAndResolveOpensThePlayStore() {
        openFromTheLockedRadar()
        // The store holds no purchases here, because PlatformStart.newProcess resets PlayStore, so
        // restoring ends in the empty-result toast.
        click(R.id.restoreButton)
        assertEquals("No purchases found to restore.", ShadowToast.getTextOfLatestToast())
        assertFalse(MultiOpHandler.instance.isPremium())

        // An answer serves only the next launchBillingFlow, which then resets it to USER_CANCELED,
        // so every purchase tap below is scripted just before it.
        PlayStore.answerNextPurchaseFlow(BillingClient.BillingResponseCode.USER_CANCELED)
        click(R.id.purchaseButton)
        assertFalse(MultiOpHandler.instance.isPremium())
        assertTrue(PlayStore.purchases().isEmpty())
        // A cancelled flow ends quietly: unlike the ERROR case below, it shows no dialog, and ads
        // stay allowed.
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(AdController.getAdConfig().canShowAds())

        PlayStore.answerNextPurchaseFlow(BillingClient.BillingResponseCode.ERROR)
        click(R.id.purchaseButton)
        assertFalse(MultiOpHandler.instance.isPremium())
        assertEquals("The purchase did not go through.", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        click(R.id.resolveButton)
        // The shadow records the intents the activity started; the resolve tap must have started
        // one whose data is the Play Store's web page, and a null dataString fails the !!.
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.startsWith("https://play.google.com/"))
    }

    @Test
    fun aBoughtPlanMakesPremiumForTheListenersUnlocksTheRadarAndTurnsTheAdsOff() {
        openFromTheLockedRadar()
        // With OK the stub records the purchase and posts it to the purchases listener, and the
        // app must then acknowledge it, as checked below.
        PlayStore.answerNextPurchaseFlow(BillingClient.BillingResponseCode.OK)
        click(R.id.purchaseButton)

        assertTrue(MultiOpHandler.instance.isPremium())
        // Exactly one notification for the single purchase, counted by setUp's listener.
        assertEquals(1, purchasesUpdated)
        assertTrue(PlayStore.purchases().single().isAcknowledged)
        assertEquals(AdsMode.NoAds, AdController.getAdConfig().adsMode)
        // No ad views may remain in the container once ads are off.
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.adContainer).childCount)
        // Back from the paywall must land on the front screen, where the radar must now be
        // unlocked.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(R.id.frontFragment, activity.getNavController().currentDestination!!.id)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lockedFeatureContainer).visibility)
    }

    @Test
    fun goPremiumInTheRewardedOfferFromSettingsOpensThePaywallAsTheAdsBlockedSource() {
        // Selecting the bottom item by its id navigates just as a tap on it would.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.settingsFragment
        idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.childFragmentManager.primaryNavigationFragment as PreferenceFragmentCompat
        // The remove-ads preference is found by its key string and clicked, which must show the
        // dialog tagged RewardedAdDialog.
        settings.findPreference<Preference>(activity.getString(R.string.settingsRemoveAds))!!.performClick()
        idle()
        // The neutral button of the offer's AlertDialog is clicked as its Go premium choice; the
        // cast fails the test if the dialog is not an AlertDialog.
        val offer = activity.supportFragmentManager.findFragmentByTag("RewardedAdDialog") as DialogFragment
        (offer.dialog as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()

        // The paywall runs in its own FullscreenActivity, built here from the very intent
        // MainActivity started, so it opens as that start would.
        val paywall = Robolectric.buildActivity(FullscreenActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idle()
        // Here the BillingFragment sits directly in fragmentContainer, with no navigation host
        // between them.
        val fragment = paywall.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as BillingFragment
        // The source must be AdsBlocked, and the plans must show the same store price as in
        // MainActivity.
        assertEquals("AdsBlocked", fragment.requireArguments().getString("sourceName"))
        assertEquals("$19.99", paywall.findViewById<TextView>(R.id.annualPrice).text.toString())
    }
}
