/*
 * Checks two ways of getting premium, both read through MultiOpHandler.instance. The first puts a
 * purchase in PlayStore before MainActivity is built, so start-up must find, acknowledge and apply
 * it. The second installs its own PremiumStatusManager, changes the remote list that
 * RecordingAnalytics holds, and then notifies the manager.
 */
package money

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.ads.controller.AdController
import app.ads2.AdsMode
import app.billing.ui.MultiStepAction
import app.text.MultiOpHandler
import com.android.billingclient.api.PlayStore
import com.google.android.material.slider.Slider
import com.melralor.terrain.radar.App
import com.melralor.terrain.radar.R
import com.melralor.terrain.radar.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import purchase.PurchaseListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import purchase.PurchaseConfig
import purchase.premium.PremiumStatusManager
import testsupport.RecordingAnalytics
import java.util.concurrent.TimeUnit

/** Premium status from the app's start: a purchase the store holds, or the remote premium list, makes premium. */
@RunWith(RobolectricTestRunner::class)
class PremiumStatusTest {
    /**
     * The product id both tests use, the same one PaywallTest uses.
     */
    private val product = "ads_free_terrain_radar"

    private fun idle() = ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

    @Test
    fun aPurchaseInTheStoreIsReadAtStartAndAcknowledgedAndTheRadarRunsUnlockedWithoutAds() {
        shadowOf(ApplicationProvider.getApplicationContext<App>())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Added before the activity is built, so the purchase is already in the store when
        // start-up queries it.
        PlayStore.addPurchase(product)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // At 0.5 a user without premium sees the locked panel, as PaywallTest shows; here the
        // panel must stay hidden.
        activity.findViewById<Slider>(R.id.distanceSlider).value = 0.5f
        idle()

        assertTrue(MultiOpHandler.instance.isPremium())
        assertTrue(PlayStore.purchases().single().isAcknowledged)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lockedFeatureContainer).visibility)
        assertEquals(AdsMode.NoAds, AdController.getAdConfig().adsMode)
        assertEquals(0, activity.findViewById<ViewGroup>(R.id.adContainer).childCount)
    }

    @Test
    fun theRemotePremiumListGrantsPremiumToTheListedUserOnly() {
        // RecordingAnalytics' user id defaults to user-1, so user-10 in this list must not count:
        // a match takes the whole entry, not a prefix.
        analytics.Analytics.tracker = RecordingAnalytics(mapOf("BillingPremiumIds" to "user-10;other"))
        val listed = PremiumStatusManager(setOf(product), MultiStepAction(20, PurchaseConfig(15)))
        // Replaces the instance start-up made, so the status checks below follow this manager.
        PremiumStatusManager.instance = listed
        var told = 0
        listed.listeners.add(object : PurchaseListener { override fun onPurchasesUpdated() { told++ } })
        assertFalse(MultiOpHandler.instance.isPremium())

        analytics.Analytics.tracker = RecordingAnalytics(mapOf("BillingPremiumIds" to "other;user-1"))
        // The map passed is empty, so the new list can reach the manager only through the tracker
        // set just above; the change must call the listener exactly once.
        listed.onRemoteConfigUpdated(emptyMap())
        assertTrue(MultiOpHandler.instance.isPremium())
        assertEquals(1, told)
    }
}
