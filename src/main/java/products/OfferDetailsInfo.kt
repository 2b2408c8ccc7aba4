/*
 * Wraps the billing library's subscription offers and their pricing phases, exposing the base plan
 * id, a display name and the offer token.
 */
package products

import com.android.billingclient.api.ProductDetails

/**
 * One offer of a subscription. [productId] is the plan it belongs to (the base plan id): the offers of one
 * plan (the plain one, a free-trial one) share it.
 */
class OfferDetailsInfo(val offerDetails: ProductDetails.SubscriptionOfferDetails) {
    val productId: String get() = offerDetails.basePlanId
    /**
     * Base plan "yearly" with offer "trial" gives "yearly/trial"; an offer without an id is named
     * by its base plan alone.
     */
    val name: String get() = offerDetails.offerId?.let { "${offerDetails.basePlanId}/$it" } ?: offerDetails.basePlanId
    val offerToken: String get() = offerDetails.offerToken
    /**
     * Built once at construction, unlike the getter properties above, which read the offer on each
     * access.
     */
    val pricingPhases: PricingPhasesInfo = PricingPhasesInfo(offerDetails.pricingPhases.pricingPhaseList)

    override fun toString(): String = name
}

/** The pricing phases of an offer in order: a free or reduced trial first, the recurring price last. */
class PricingPhasesInfo(val phases: List<ProductDetails.PricingPhase>)
