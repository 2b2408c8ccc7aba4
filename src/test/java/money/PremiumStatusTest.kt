package money

import androidx.appcompat.app.AppCompatActivity
import adverts.AdvertViewerImpl
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.ads2.AdsSettings
import app.ads2.RewardedAdsManager
import app.billing.ui.MultiStepAction
import app.text.MultiOpHandler
import com.android.billingclient.api.PlayStore
import config.AdsConfigBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import purchase.PurchaseListener
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseConfig
import purchase.premium.PremiumStatusManager
import testsupport.RecordingAnalytics
import testsupport.StartedApplication
import java.util.concurrent.TimeUnit

/** Premium status as App sets the billing library up: a purchase the store reports from elsewhere, or the remote premium list, makes premium. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedApplication::class)
class PremiumStatusTest {
    private lateinit var controller: ActivityController<AppCompatActivity>
    private lateinit var premium: PremiumStatusManager
    private val product = "ads_free_terrain_radar"

    @Before
    fun setUp() {
        PlayStore.reset()
        analytics.Analytics.tracker = RecordingAnalytics()
        MultiOpHandler.instance = MultiOpHandler(14)
        premium = PremiumStatusManager(setOf(product), MultiStepAction(20, PurchaseConfig(15)))
        PremiumStatusManager.instance = premium
        AdController.adConfig = AdsSettings(AdsMode.Release, AdsConfigBuilder().apply { bannerId = "banner-unit" }.build())
        AdController.adLoader = RewardedAdsManager()
        val helper = AdvertViewerImpl()
        helper.noAdsChecker.register(helper)
        controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        idle()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle()
    }

    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    @Test
    fun aPurchaseTheStoreReportsFromElsewhereMakesPremium() {
        PlayStore.addPurchase(product)
        idle()
        assertTrue(MultiOpHandler.instance.isPremium())
    }

    @Test
    fun theRemotePremiumListGrantsPremiumToTheListedUserOnly() {
        analytics.Analytics.tracker = RecordingAnalytics(mapOf("BillingPremiumIds" to "user-10;other"))
        val listed = PremiumStatusManager(setOf(product), MultiStepAction(20, PurchaseConfig(15)))
        PremiumStatusManager.instance = listed
        var told = 0
        listed.listeners.add(object : PurchaseListener { override fun onPurchasesUpdated() { told++ } })
        assertFalse(MultiOpHandler.instance.isPremium())

        analytics.Analytics.tracker = RecordingAnalytics(mapOf("BillingPremiumIds" to "other;user-1"))
        listed.onRemoteConfigUpdated(emptyMap())
        assertTrue(MultiOpHandler.instance.isPremium())
        assertEquals(1, told)
    }
}
