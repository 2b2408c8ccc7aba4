/*
 * A single callback that fires when the premium status changes.
 */
package purchase

/** Told when the premium status changes (purchases synced, remote premium list changed). */
interface PurchaseListener {
    fun onPurchasesUpdated()
}
