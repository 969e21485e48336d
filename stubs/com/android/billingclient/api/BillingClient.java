/*
 * Stand-in for Google Play Billing's BillingClient: the catalogue is empty and nobody pays, unless a test's own
 * call adds a product or completes a purchase (owned until consumed).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, ProductDetails> catalogue = new HashMap<>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    private static final BillingResult RESULT_OK = new BillingResult(BillingResponseCode.OK, "");
    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    /**
     * Test hook with no counterpart in Play Billing, whose catalogue is set in the Play Console;
     * catalogue and owned are static, so every client shares them.
     */
    public static void addProduct(String productId, String productType, long priceMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, productType, priceMicros, currencyCode));
    }

    public static void completePurchase(String productId) {
        Purchase purchase = new Purchase(catalogue.get(productId));
        owned.put(purchase.getPurchaseToken(), purchase);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Returns the client without checks; the real build() throws when no listener is set or
         * pending purchases are not enabled.
         */
        public BillingClient build() {
            return client;
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(RESULT_OK);
            }
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = catalogue.get(product.productId);
            if (details != null && details.productType.equals(product.productType)) {
                found.add(details);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onProductDetailsResponse(RESULT_OK, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final ProductDetails product = params.products.get(0).productDetails;
        // Shows no purchase screen: an owned purchase of this product is reported as bought, where
        // the real client answers ITEM_ALREADY_OWNED, and otherwise USER_CANCELED.
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Purchase purchase : owned.values()) {
                    if (purchase.product == product) {
                        listener.onPurchasesUpdated(RESULT_OK, Collections.singletonList(purchase));
                        return;
                    }
                }
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "The buyer did not pay."), null);
            }
        });
        return RESULT_OK;
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult result = owned.remove(params.purchaseToken) != null ? RESULT_OK
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned.");
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.product.productType.equals(params.productType)) {
                found.add(purchase);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(RESULT_OK, found);
            }
        });
    }
}
