/*
 * Plain holder of product, offer and optional purchase; toString gives productId:offerName for
 * logs.
 */
package offers

import com.android.billingclient.api.Purchase
import products.OfferDetailsInfo
import products.ProductDetailsInfo

/** An offer the paywall can sell: the product, the offer, and the user's purchase of the product if any. */
class OfferDetail(val product: ProductDetailsInfo, val details: OfferDetailsInfo, val purchase: Purchase?) {
    override fun toString(): String = "${product.productId}:${details.name}"
}
