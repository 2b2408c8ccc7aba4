package billing

import com.android.billingclient.api.Purchase

/** Purchase checks of the billing library. */
object PurchaseUtils {
    /** A purchase counts once the store reports it paid; pending and unspecified ones do not. */
    @JvmStatic
    fun isPurchased(purchase: Purchase): Boolean = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

    /** Whole months in a billing period (P1M -> 1, P1Y -> 12). */
    @JvmStatic
    fun toMonths(period: java.time.Period): Int = period.toTotalMonths().toInt()
}
