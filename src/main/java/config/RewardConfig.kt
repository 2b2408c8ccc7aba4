package config

/** A rewarded feature unlock on offer: the feature, how many ads it takes, and whether its success dialog shows. */
class RewardConfig(@JvmField val featureId: String?, @JvmField val adCount: Int, @JvmField val showSuccessDialog: Boolean)
