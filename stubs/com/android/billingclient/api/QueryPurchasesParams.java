/*
 * Stand-in for Google Play Billing's QueryPurchasesParams.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * Returns even when no product type was set, unlike Play Billing, which throws.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
