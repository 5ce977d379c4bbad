// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, needs the Play Store): a store that lists products but never sells anything.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Connects at once and answers product queries from its catalog below. There is no purchase
 * sheet, so every billing flow ends as cancelled and the user owns nothing: acknowledging or
 * consuming any token answers ITEM_NOT_OWNED. Callbacks run on the main thread, as Play's do.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /**
     * The store's catalog: product id -> {type, title, billing period (subscriptions), price}. The
     * ids are the ones the app names; the prices are the ones it falls back to for them.
     */
    private static final Map<String, String[]> CATALOG = new HashMap<>();

    static {
        CATALOG.put("tele_health_monthly", new String[]{ProductType.SUBS, "Monthly membership", "P1M", "$24.99"});
        CATALOG.put("tele_health_annual", new String[]{ProductType.SUBS, "Annual membership", "P1Y", "$99.99"});
        CATALOG.put("telehealth_annual_ft", new String[]{ProductType.SUBS, "Annual membership", "P1Y", "$99.99"});
        CATALOG.put("telehealth_annual_79", new String[]{ProductType.SUBS, "Annual membership", "P1Y", "$79.99"});
        CATALOG.put("telehealth_annual_ft_79", new String[]{ProductType.SUBS, "Annual membership", "P1Y", "$79.99"});
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    /** Purchase tokens the user owns: none, since nothing can be bought here. */
    private final Set<String> ownedPurchaseTokens = Collections.emptySet();
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        synchronized (this) {
            connected = true;
        }
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public synchronized void endConnection() {
        connected = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!isConnected()) {
            post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            String[] entry = CATALOG.get(product.getProductId());
            if (entry != null && entry[0].equals(product.getProductType()) && seen.add(product.getProductId())) {
                found.add(new ProductDetails(product.getProductId(), entry[0], entry[1], entry[2], entry[3]));
            }
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /** There is no purchase sheet: the flow ends as cancelled, with no purchases. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(isConnected() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.SERVICE_DISCONNECTED);
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(result, null));
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = new BillingResult(ownershipCode(params.getPurchaseToken()));
        post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        BillingResult result = new BillingResult(ownershipCode(token));
        post(() -> listener.onConsumeResponse(result, token));
    }

    private int ownershipCode(String purchaseToken) {
        if (!isConnected()) {
            return BillingResponseCode.SERVICE_DISCONNECTED;
        }
        return ownedPurchaseTokens.contains(purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
    }

    private synchronized boolean isConnected() {
        return connected;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases need no setup here: no purchase is ever made. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
