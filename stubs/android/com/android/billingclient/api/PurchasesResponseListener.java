/*
 * Stand-in for Google Play Billing (com.android.billingclient), which works only through the Play
 * Store app: see BillingClient. Only the members this project calls.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
