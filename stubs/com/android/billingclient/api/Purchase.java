/*
 * Stand-in for Google Play Billing's Purchase.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Purchase {
    final ProductDetails product;
    /**
     * Random for each object in this stub, whereas in Play Billing the token comes from the
     * purchase's JSON.
     */
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(ProductDetails product) {
        this.product = product;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product.productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return "GPA." + purchaseToken.substring(0, 8);
    }
}
