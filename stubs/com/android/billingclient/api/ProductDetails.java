/*
 * Stand-in for Google Play Billing's ProductDetails: a catalogue product and its one-time price.
 */
package com.android.billingclient.api;

/**
 * Lacks the real class's getProductId, getProductType, getTitle and getName.
 */
public class ProductDetails {
    final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails offer = new OneTimePurchaseOfferDetails();

    ProductDetails(String productId, String productType, long priceMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        offer.priceMicros = priceMicros;
        offer.currencyCode = currencyCode;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private long priceMicros;
        private String currencyCode;

        public long getPriceAmountMicros() {
            return priceMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }
}
