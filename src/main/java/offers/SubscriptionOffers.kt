package offers

/** The two plans the paywall sells. */
class SubscriptionOffers(val annual: OfferState, val monthly: OfferState)

/**
 * One plan's prices as the paywall shows them: the recurring price, that price per month, its billing period,
 * the free-trial period if the offer starts with one, and whether the user holds the other plan.
 */
class OfferState(val offer: OfferDetail, val otherPlanPurchased: Boolean, val isAnnual: Boolean) {
    private val recurring = offer.details.pricingPhases.phases.last()
    val formattedPrice: String get() = recurring.formattedPrice
    val currency: java.util.Currency get() = java.util.Currency.getInstance(recurring.priceCurrencyCode)
    val amount: Double get() = recurring.priceAmountMicros / 1_000_000.0
    val billingPeriod: String get() = recurring.billingPeriod
    val monthlyAmount: Double get() = amount / months(billingPeriod)
    val trialPeriod: String? get() = offer.details.pricingPhases.phases.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod

    companion object {
        /** Months in an ISO-8601 billing period (P1M, P3M, P1Y; a week counts as a quarter month). */
        @JvmStatic
        fun months(period: String): Double {
            val parsed = java.time.Period.parse(period)
            return parsed.toTotalMonths() + parsed.days / 30.0
        }
    }
}
