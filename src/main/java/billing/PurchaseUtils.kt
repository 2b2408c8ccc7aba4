package billing

import com.android.billingclient.api.Purchase

/** Purchase checks of the billing library. */
object PurchaseUtils {
    /** A purchase counts once the store reports it paid; pending and unspecified ones do not. */
    @JvmStatic
    fun isPurchased(purchase: Purchase): Boolean = purchase.purchaseState == Purchase.PurchaseState.PURCHASED
}
