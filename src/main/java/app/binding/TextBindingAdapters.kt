/*
 * Builds an OfferState from an offer and two flags; @JvmStatic lets Java call it as a static
 * method.
 */
package app.binding

import offers.OfferDetail
import offers.OfferState

/** Adapters from billing offers to what the paywall binds. */
object TextBindingAdapters {
    @JvmStatic
    fun toOfferState(offer: OfferDetail, otherPlanPurchased: Boolean, isAnnual: Boolean): OfferState =
        OfferState(offer, otherPlanPurchased, isAnnual)
}
