/*
 * Each plan's figures are computed once at construction from the offer's pricing phases. The last
 * phase is the recurring price, and the first free phase, if any, gives the trial period.
 */
package offers

/** The two plans the paywall sells. */
class SubscriptionOffers(@JvmField val yearly: OfferState, @JvmField val monthly: OfferState)

/**
 * One plan's prices as the paywall shows them: the recurring price, that price per month, its billing period,
 * the free-trial period if the offer starts with one, and whether the user holds the other plan.
 */
class OfferState(@JvmField val offer: OfferDetail, @JvmField val otherPlanPurchased: Boolean, @JvmField val isAnnual: Boolean) {
    private val recurring = offer.details.pricingPhases.phases.last()
    @JvmField val formattedPrice: String = recurring.formattedPrice
    @JvmField val currency: java.util.Currency = java.util.Currency.getInstance(recurring.priceCurrencyCode)
    /**
     * Micros to units: 49,990,000 becomes 49.99.
     */
    @JvmField val amount: Double = recurring.priceAmountMicros / 1_000_000.0
    @JvmField val billingPeriod: String = recurring.billingPeriod
    /**
     * For example, 49.99 over P1Y, which is 12 months, is about 4.17 a month.
     */
    @JvmField val monthlyAmount: Double = amount / months(billingPeriod)
    @JvmField val trialPeriod: String? = offer.details.pricingPhases.phases.firstOrNull { it.priceAmountMicros == 0L }?.billingPeriod

    companion object {
        /** Months in an ISO-8601 billing period (P1M, P3M, P1Y; a week counts as a quarter month). */
        @JvmStatic
        fun months(period: String): Double {
            val parsed = java.time.Period.parse(period)
            // Years count as 12 months through toTotalMonths, and each day counts as 1/30 of a
            // month. P1W parses as 7 days, giving about 0.23.
            return parsed.toTotalMonths() + parsed.days / 30.0
        }
    }
}
