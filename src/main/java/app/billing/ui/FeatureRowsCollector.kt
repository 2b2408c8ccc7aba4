/*
 * Collector block that replaces the whole item list of the paywall's adapter and redraws every
 * row; a null binding throws IllegalArgumentException and a non-list value throws
 * ClassCastException.
 */
package app.billing.ui

import app.billing.ui.PremiumFeaturesFragment
import app.list.AppListAdapter
import kotlin.coroutines.Continuation

/** Kind 1: the paywall's feature rows go into the list's adapter. */
class FeatureRowsCollector(private val fragment: PremiumFeaturesFragment, completion: Continuation<*>?, private val kind: Int) : suspend (Any?) -> Unit {
    override suspend fun invoke(rows: Any?) {
        val adapter = requireNotNull(fragment.binding).recyclerView.adapter as AppListAdapter
        adapter.items = rows as List<*>
        adapter.notifyDataSetChanged()
    }
}
