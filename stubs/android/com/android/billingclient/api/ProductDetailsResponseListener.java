/*
 * Stand-in for Google Play Billing (com.android.billingclient), which works only through the Play
 * Store app: see BillingClient. Only the members this project calls.
 */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
