/*
 * Supplies the billing setup's feature catalog: one entry holding the radar feature's title and
 * description, read from string resources in the given context.
 */
package purchase

import android.content.Context
import catalog.CatalogEntry
import catalog.FeatureCatalog
import com.melralor.terrain.radar.R

/** The billing configuration App gives PremiumStatusManager (kind 15: this app's premium features). */
class PurchaseConfig(private val kind: Int) {
    fun read(context: Context): FeatureCatalog = FeatureCatalog(
        listOf(CatalogEntry(context.getString(R.string.premiumFeatureRadar), context.getString(R.string.premiumFeatureRadarDesc)))
    )
}
