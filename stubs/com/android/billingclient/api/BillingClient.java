// Stand-in for Play Billing's client: it talks to PlayStore (this package) instead of the Play Store app and
// answers on the main thread, as the real client does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public synchronized boolean isReady() {
        return connectionState == ConnectionState.CONNECTED;
    }

    public synchronized int getConnectionState() {
        return connectionState;
    }

    /**
     * In this stub setup always reaches CONNECTED with OK on a posted task, and the connection is
     * never lost; Play Billing's client can fail setup or drop the connection later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (this) {
            if (connectionState == ConnectionState.CONNECTED) {
                PlayStore.post(() -> stateListener.onBillingSetupFinished(ok()));
                return;
            }
            connectionState = ConnectionState.CONNECTING;
        }
        PlayStore.post(() -> {
            synchronized (this) {
                connectionState = ConnectionState.CONNECTED;
            }
            synchronized (PlayStore.class) {
                if (!PlayStore.clients.contains(this)) PlayStore.clients.add(this);
            }
            stateListener.onBillingSetupFinished(ok());
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!isReady()) {
            PlayStore.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        synchronized (PlayStore.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = PlayStore.catalogue.get(product.productId);
                if (details != null && details.getProductType().equals(product.productType)) found.add(details);
            }
        }
        PlayStore.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!isReady()) {
            PlayStore.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> found = new ArrayList<>();
        synchronized (PlayStore.class) {
            for (Purchase purchase : PlayStore.purchases.values()) {
                ProductDetails details = PlayStore.catalogue.get(purchase.getProducts().get(0));
                if (details.getProductType().equals(params.productType)) found.add(purchase);
            }
        }
        PlayStore.post(() -> responseListener.onQueryPurchasesResponse(ok(), found));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        synchronized (PlayStore.class) {
            Purchase owned = null;
            for (Purchase purchase : PlayStore.purchases.values()) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) owned = purchase;
            }
            if (!isReady()) {
                result = disconnected();
            } else if (owned == null) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Unknown purchase token");
            } else {
                owned.acknowledged = true;
                result = ok();
            }
        }
        PlayStore.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Opens the store's purchase screen; the user's answer (PlayStore.answerNextPurchaseFlow) arrives at the listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike Play Billing, this stub ignores the activity and shows no screen: the outcome is
        // decided at once from PlayStore's answer, which serves one flow and then falls back to
        // USER_CANCELED, and a product already held gives ITEM_ALREADY_OWNED.
        if (!isReady()) return disconnected();
        BillingFlowParams.ProductDetailsParams wanted = params.productDetailsParamsList.get(0);
        String productId = wanted.productDetails.getProductId();
        int answer;
        synchronized (PlayStore.class) {
            answer = PlayStore.nextFlowAnswer;
            PlayStore.nextFlowAnswer = BillingResponseCode.USER_CANCELED;
            if (PlayStore.purchases.containsKey(productId)) answer = BillingResponseCode.ITEM_ALREADY_OWNED;
        }
        if (answer == BillingResponseCode.OK) {
            Purchase purchase = PlayStore.record(productId);
            List<Purchase> bought = new ArrayList<>();
            bought.add(purchase);
            PlayStore.post(() -> listener.onPurchasesUpdated(ok(), bought));
        } else {
            int code = answer;
            PlayStore.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(code, "Purchase flow ended with " + code), null));
        }
        return ok();
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pendingPurchasesParams;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            this.pendingPurchasesParams = params;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (pendingPurchasesParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            return new BillingClient(context, listener);
        }
    }

    /** Response codes of billing calls. */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    /** Kinds of products. */
    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** States of the connection to the store. */
    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTING = 1;
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }
}
