/*
 * Stand-in for Google Play Billing (com.android.billingclient), which works only through the Play
 * Store app: see BillingClient. Only the members this project calls.
 */
package com.android.billingclient.api;

import java.util.List;

public final class ProductDetails {
    final String productId;
    /** Null for a product that is not a one-time product, as in the library. */
    private final List<OneTimePurchaseOfferDetails> oneTimePurchaseOfferDetailsList;

    ProductDetails(String productId, List<OneTimePurchaseOfferDetails> oneTimePurchaseOfferDetailsList) {
        this.productId = productId;
        this.oneTimePurchaseOfferDetailsList = oneTimePurchaseOfferDetailsList;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetailsList == null || oneTimePurchaseOfferDetailsList.isEmpty()
                ? null : oneTimePurchaseOfferDetailsList.get(0);
    }

    public List<OneTimePurchaseOfferDetails> getOneTimePurchaseOfferDetailsList() {
        return oneTimePurchaseOfferDetailsList;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
