// Stand-in for the Play Store side of Play Billing: the catalogue it sells, the purchases it holds for this user
// and the answer of the purchase screen. It sells the app's subscription with a monthly and an annual base plan
// (the annual one also with a one-week free-trial offer) and holds no purchase: the user has not paid. Only a
// test's own call (addPurchase, answerNextPurchaseFlow) makes it hold or report a purchase.
package com.android.billingclient.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStore {
    static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    static final List<BillingClient> clients = new ArrayList<>();
    static int nextFlowAnswer = BillingClient.BillingResponseCode.USER_CANCELED;
    static int orders;

    static {
        reset();
    }

    private PlayStore() {
    }

    /** Back to the catalogue alone: no purchase, the next purchase screen is cancelled by the user. */
    public static synchronized void reset() {
        catalogue.clear();
        purchases.clear();
        clients.clear();
        nextFlowAnswer = BillingClient.BillingResponseCode.USER_CANCELED;
        ProductDetails.PricingPhase monthly = new ProductDetails.PricingPhase("$2.99", 2_990_000L, "USD", "P1M", 0,
                ProductDetails.RecurrenceMode.INFINITE_RECURRING);
        ProductDetails.PricingPhase annual = new ProductDetails.PricingPhase("$19.99", 19_990_000L, "USD", "P1Y", 0,
                ProductDetails.RecurrenceMode.INFINITE_RECURRING);
        ProductDetails.PricingPhase trial = new ProductDetails.PricingPhase("Free", 0L, "USD", "P1W", 1,
                ProductDetails.RecurrenceMode.FINITE_RECURRING);
        String id = "ads_free_terrain_radar";
        catalogue.put(id, new ProductDetails(id, BillingClient.ProductType.SUBS, "Ads free", "Ads free (Terrain Radar)",
                Arrays.asList(
                        new ProductDetails.SubscriptionOfferDetails("monthly", null, id + ":monthly",
                                Collections.singletonList(monthly)),
                        new ProductDetails.SubscriptionOfferDetails("annual", null, id + ":annual",
                                Collections.singletonList(annual)),
                        new ProductDetails.SubscriptionOfferDetails("annual", "free-trial", id + ":annual:free-trial",
                                Arrays.asList(trial, annual)))));
    }

    /** A test's purchase made outside the app (another device, the store's page): reported to live clients. */
    public static void addPurchase(String productId) {
        Purchase purchase = record(productId);
        deliver(BillingClient.BillingResponseCode.OK, Collections.singletonList(purchase));
    }

    /** How the user answers the next purchase screen: OK buys, any other code is that failure. */
    public static synchronized void answerNextPurchaseFlow(int responseCode) {
        nextFlowAnswer = responseCode;
    }

    public static synchronized List<Purchase> purchases() {
        return new ArrayList<>(purchases.values());
    }

    static synchronized Purchase record(String productId) {
        if (!catalogue.containsKey(productId)) throw new IllegalArgumentException("Unknown product " + productId);
        orders++;
        Purchase purchase = new Purchase(Collections.singletonList(productId), "token-" + productId + "-" + orders,
                "GPA.0000-" + orders, System.currentTimeMillis(), Purchase.PurchaseState.PURCHASED);
        purchases.put(productId, purchase);
        return purchase;
    }

    static void deliver(int code, List<Purchase> delivered) {
        BillingResult result = new BillingResult(code, code == BillingClient.BillingResponseCode.OK ? "" : "Purchase flow ended with " + code);
        List<BillingClient> live;
        synchronized (PlayStore.class) {
            live = new ArrayList<>(clients);
        }
        for (BillingClient client : live) {
            post(() -> client.listener.onPurchasesUpdated(result, delivered));
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
