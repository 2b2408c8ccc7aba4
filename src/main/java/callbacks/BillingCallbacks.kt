/*
 * Forwards purchase updates from the store into PremiumStatusManager. The work runs on the process
 * lifecycle scope, so it is not tied to any single screen.
 */
package callbacks

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.launch
import purchase.premium.PremiumStatusManager

/** Purchases the store reports (a finished purchase flow, a purchase made elsewhere) are synced into the premium state. */
class BillingCallbacks(private val manager: PremiumStatusManager) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only an OK result carrying at least one purchase starts processPurchases; errors,
        // cancels and null or empty lists are ignored here.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            ProcessLifecycleOwner.get().lifecycleScope.launch { manager.processPurchases() }
        }
    }
}
