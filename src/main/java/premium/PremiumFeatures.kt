package premium

import java.io.Serializable

/** One premium feature as the paywall lists it: title, description and icon. */
data class PremiumFeature(
    @JvmField val title: String,
    @JvmField val description: String,
    @JvmField val icon: FeatureIcon,
) : Serializable

/** A feature's icon (drawable resource). */
data class FeatureIcon(@JvmField val resId: Int) : Serializable

/** The app's premium features (what PremiumStatusManager.featuresProvider gives the paywall). */
class FeatureList(@JvmField val items: List<PremiumFeature>)
