/*
 * Plain holders of premium feature entries, each a title with its description.
 */
package catalog

/** The app's premium feature texts, read by PurchaseConfig. */
class FeatureCatalog(@JvmField val entries: List<CatalogEntry>)

class CatalogEntry(@JvmField val title: String, @JvmField val description: String)
