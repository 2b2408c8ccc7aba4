// Stand-in for Play Billing: one purchase the store holds for this user.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    /**
     * Play Billing's Purchase also gives getOriginalJson, getSignature, getQuantity and
     * isAutoRenewing, absent here.
     */
    private final List<String> products;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    private final int purchaseState;
    /**
     * Package-private and settable here; Play Billing reads it from the purchase's JSON.
     */
    boolean acknowledged;

    Purchase(List<String> products, String purchaseToken, String orderId, long purchaseTime, int purchaseState) {
        this.products = new ArrayList<>(products);
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{products=" + products + ", orderId=" + orderId + ", state=" + purchaseState
                + ", acknowledged=" + acknowledged + "}";
    }

    /** State of a purchase. */
    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
