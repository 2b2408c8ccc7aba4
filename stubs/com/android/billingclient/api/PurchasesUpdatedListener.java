// Stand-in for Play Billing: told the outcome of a purchase flow and of purchases made elsewhere.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
