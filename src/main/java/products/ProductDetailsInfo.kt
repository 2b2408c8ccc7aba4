/*
 * Wraps one store product and its subscription offers, and pairs each offer with the user's
 * purchase of that product to build OfferDetail values.
 */
package products

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import offers.OfferDetail

/** One subscription product as the store describes it, with its offers (one per base plan and offer). */
class ProductDetailsInfo(val productDetails: ProductDetails) {
    val productId: String get() = productDetails.productId
    /**
     * A product without subscription offers gets an empty list.
     */
    val offers: List<OfferDetailsInfo> = productDetails.subscriptionOfferDetails.orEmpty().map { OfferDetailsInfo(it) }

    /** Each offer with the purchase of this product, if the user holds one. */
    fun toOfferDetails(purchases: List<Purchase>): List<OfferDetail> {
        // Matches a purchase by its first product id only; with several matches the first wins,
        // and no match gives null.
        val purchase = purchases.firstOrNull { it.products.firstOrNull() == productId }
        return offers.map { OfferDetail(this, it, purchase) }
    }
}
