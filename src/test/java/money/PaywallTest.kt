package money

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import adverts.AdvertViewerImpl
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.ads2.RewardedAdsManager
import app.billing.ui.MultiStepAction
import app.billing.ui.PremiumFeaturesFragment
import app.list.AppListAdapter
import app.location2.BillingLauncher
import app.text.MultiOpHandler
import billing.model.FeatureItem
import billing.model.LabelViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.melralor.terrain.radar.R
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.billing.lib.android.ui.main.BillingFragment
import config.AdsConfigBuilder
import kotlinx.coroutines.launch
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import purchase.PurchaseConfig
import purchase.PurchaseListener
import purchase.premium.PremiumStatusManager
import testsupport.RecordingAnalytics
import testsupport.StartedApplication
import java.util.concurrent.TimeUnit

/** The paywall as the ads' "AdsBlocked" route opens it (BillingLauncher -> BillingFragment in FullscreenActivity). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class PaywallTest {
    private lateinit var paywall: FullscreenActivity
    private val product = "ads_free_terrain_radar"
    private var purchasesUpdated = 0

    @Before
    fun setUp() {
        PlayStore.reset()
        analytics.Analytics.tracker = RecordingAnalytics()
        MultiOpHandler.instance = MultiOpHandler(14)
        val premium = PremiumStatusManager(setOf(product), MultiStepAction(20, PurchaseConfig(15)))
        PremiumStatusManager.instance = premium
        premium.listeners.add(object : PurchaseListener { override fun onPurchasesUpdated() { purchasesUpdated++ } })
        AdController.adConfig = AdsSettings(AdsMode.Release, AdsConfigBuilder().apply { bannerId = "banner-unit" }.build())
        AdController.adLoader = RewardedAdsManager()
        val helper = AdvertViewerImpl()
        helper.noAdsChecker.register(helper)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.lifecycleScope.launch { BillingLauncher().launchBilling(host, "AdsBlocked", host, false) }
        idle()
        val intent: Intent = shadowOf(host).nextStartedActivity
        paywall = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().get()
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    private fun text(id: Int) = paywall.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        paywall.findViewById<android.view.View>(id).performClick()
        idle()
    }

    @Test
    fun showsBothPlansWithTheStorePricesAndTheFeatureListWithRemoveAdsFirst() {
        assertTrue(paywall.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is BillingFragment)
        assertEquals("$19.99", text(R.id.annualPrice))
        assertEquals("$2.99", text(R.id.monthlyPrice))
        assertEquals("Save 44%", text(R.id.annualSavings))
        assertEquals("7 days free, then every 1 year", text(R.id.annualTrial))
        assertEquals("Start free trial", text(R.id.purchaseButton))
        click(R.id.monthlyContainer)
        assertEquals("Subscribe", text(R.id.purchaseButton))

        val features = paywall.supportFragmentManager.fragments.single().childFragmentManager.fragments.single()
        assertTrue(features is PremiumFeaturesFragment)
        val rows = (features.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as AppListAdapter).items
        assertTrue(rows.first() is LabelViewModel)
        assertEquals(listOf("Remove ads", "Terrain radar without limits"), rows.drop(1).map { (it as FeatureItem).content.title })
    }

    @Test
    fun restoreFindsNothingAndACancelledPurchaseLeavesItUnpaid() {
        click(R.id.restoreButton)
        assertEquals("No purchases found to restore.", ShadowToast.getTextOfLatestToast())
        assertFalse(MultiOpHandler.instance.isPremium())

        PlayStore.answerNextPurchaseFlow(BillingClient.BillingResponseCode.USER_CANCELED)
        click(R.id.purchaseButton)
        assertFalse(MultiOpHandler.instance.isPremium())
        assertTrue(PlayStore.purchases().isEmpty())
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(AdController.getAdConfig().canShowAds())
    }

    @Test
    fun aBoughtPlanMakesPremiumForTheListenersAndTurnsTheAdsOff() {
        PlayStore.answerNextPurchaseFlow(BillingClient.BillingResponseCode.OK)
        click(R.id.purchaseButton)

        assertTrue(MultiOpHandler.instance.isPremium())
        assertEquals(1, purchasesUpdated)
        assertEquals(AdsMode.NoAds, AdController.getAdConfig().adsMode)
        assertEquals(listOf(product), PlayStore.purchases().map { it.products.first() })
        assertTrue(PlayStore.purchases().single().isAcknowledged)
    }
}
