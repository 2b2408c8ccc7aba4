package premium

import java.io.Serializable

/** One premium feature as the paywall lists it: title, subtitle and image. */
data class PremiumFeature(
    @JvmField val title: String,
    @JvmField val subtitle: String,
    @JvmField val image: FeatureIcon,
) : Serializable

/** A feature's icon (drawable resource). */
data class FeatureIcon(@JvmField val imageRes: Int) : Serializable

/** The app's premium features (what PremiumStatusManager.featuresProvider gives the paywall). */
class FeatureList(@JvmField val items: List<PremiumFeature>)
