package billing.model

import offers.SubscriptionOffers
import premium.PremiumFeature

/** A row of the paywall's feature list. */
interface BillingListItem

/** The list's header row. */
class LabelViewModel(@JvmField val title: String, @JvmField val subtitle: String) : BillingListItem

/** A feature row. */
class FeatureItem(@JvmField val content: PremiumFeature) : BillingListItem

/** The paywall's plan texts ("-" until the offers are known) and the offers they came from. */
class PricesState(
    @JvmField val monthlyPrice: String,
    @JvmField val annualPrice: String,
    @JvmField val annualPerYear: String,
    @JvmField val savePrice: String,
    @JvmField val monthlyPeriod: String,
    @JvmField val annualPeriod: String,
    @JvmField val offers: SubscriptionOffers?,
)
