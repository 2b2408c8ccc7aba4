package model

/**
 * The paywall's plan texts: the annual plan's price, the monthly plan's price (the rate the annual plan saves
 * against), the saving in percent and the annual plan's period with its free trial.
 */
class PlanTitlesModel(
    @JvmField val price: String,
    @JvmField val originalPrice: String,
    @JvmField val savings: String,
    @JvmField val trial: String,
)
