/*
 * Stand-in for Google Play Billing's Purchase: one product bought, with its order id and purchase token.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    final ProductDetails product;
    private final String purchaseToken = UUID.randomUUID().toString();
    private final String orderId = "GPA." + purchaseToken.substring(0, 8);

    Purchase(ProductDetails product) {
        this.product = product;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product.getProductId());
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }
}
