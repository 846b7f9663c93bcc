/*
 * Stand-in for Google Play Billing (com.android.billingclient), which works only through the Play
 * Store app: see BillingClient. Only the members this project calls.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
