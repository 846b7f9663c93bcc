/*
 * Wraps the Play Billing client for one-time in-app products and reports outcomes through the
 * callback interfaces supplied at construction. Once registered as a lifecycle observer, it
 * connects on ON_START and disconnects on ON_STOP. A successful setup fires the setup callback and
 * then queries owned purchases. launchBillingFlow first looks up the product's details and then
 * opens the purchase screen. Purchase results from the flow and from the owned-purchase query both
 * pass through onPurchasesUpdated, which acknowledges completed purchases that are not yet
 * acknowledged and hands them to the caller; acknowledgement outcomes arrive later in
 * onAcknowledgePurchaseResponse.
 */
package com.minovex.pp.game;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The instance is its own listener for purchase updates, connection state and acknowledgements, so
 * it passes `this` to the builder, to startConnection and to acknowledgePurchase.
 */
public class BillingHandler implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener {

    /**
     * Kept as an Activity rather than a plain Context because BillingClient.launchBillingFlow
     * needs an Activity to show the purchase screen.
     */
    private final Activity context;
    private final BillingClient billingClient;
    /**
     * Apart from onAcknowledgePurchaseSuccess, every callback is invoked without a null check, so
     * these must be non-null when their event occurs.
     */
    private final OnBillingSetupSuccess onBillingSetupSuccess;
    private final OnPurchasesUpdated onPurchasesUpdated;
    private final OnAlreadyOwned onAlreadyOwned;
    private final OnPurchaseFailed onPurchaseFailed;
    private final OnAcknowledgePurchaseSuccess onAcknowledgePurchaseSuccess;

    public interface OnBillingSetupSuccess {
        void onBillingSetupSuccess();
    }

    public interface OnPurchasesUpdated {
        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public interface OnAlreadyOwned {
        public void onAlreadyOwned();
    }

    public interface OnPurchaseFailed {
        public void onPurchaseFailed();
    }

    public interface OnAcknowledgePurchaseSuccess {
        public void onAcknowledgePurchaseSuccess();
    }

    /**
     * Receives only the first ProductDetails returned by a query, and only when the query
     * succeeded with a non-empty list.
     */
    public interface QuerySkuDetailsResult {
        void onSkuDetailsResult(ProductDetails productDetails);
    }

    public BillingHandler(Activity context, OnBillingSetupSuccess onBillingSetupSuccess, OnPurchasesUpdated onPurchasesUpdated, OnAlreadyOwned onAlreadyOwned, OnPurchaseFailed onPurchaseFailed, OnAcknowledgePurchaseSuccess onAcknowledgePurchaseSuccess) {
        this.context = context;
        this.onBillingSetupSuccess = onBillingSetupSuccess;
        this.onPurchasesUpdated = onPurchasesUpdated;
        this.onAlreadyOwned = onAlreadyOwned;
        this.onPurchaseFailed = onPurchaseFailed;
        this.onAcknowledgePurchaseSuccess = onAcknowledgePurchaseSuccess;
        // Pending one-time purchases are enabled, so purchases in the PENDING state can reach
        // onPurchasesUpdated; that method skips them until they become PURCHASED.
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams
                        .newBuilder()
                        .enableOneTimeProducts()
                        .build()).build();
    }

    /**
     * Runs only if this handler has been added as an observer to a Lifecycle; otherwise the client
     * never connects.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void startConnection() {
        Timber.d("startConnection()");
        billingClient.startConnection(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void endConnection() {
        Timber.d("endConnection()");
        billingClient.endConnection();
    }

    /**
     * Completes in two asynchronous steps: a product-details lookup, then the purchase screen. If
     * the lookup fails, the handler is never called and the caller gets no callback. The purchase
     * outcome arrives later through onPurchasesUpdated, not from this method.
     */
    public void launchBillingFlow(String sku) {
        querySkuDetailsAsync(sku, (productDetails) -> {
            List<BillingFlowParams.ProductDetailsParams> prodctDetailsParams = List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(prodctDetailsParams)
                    .build();

            // The response code only says whether the purchase screen could be shown; a failure
            // here is logged and not reported to any callback.
            BillingResult result = billingClient.launchBillingFlow(context, billingFlowParams);
            int responseCode = result.getResponseCode();
            Timber.d("launchBillingFlow() responseCode = %s", responseCode);
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                Timber.e("launchBillingFlow() failed. result.getDebugMessage() = %s", result.getDebugMessage());
            }
            else {
                Timber.d("launchBillingFlow() succeeded");
            }
        });
    }

    /**
     * Fetches the in-app purchases the account already owns. Success is routed through
     * onPurchasesUpdated, so owned purchases are acknowledged and reported exactly like fresh
     * ones; a failed query is only logged.
     */
    public void queryPurchasesAsync() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                params,
                (result, purchaseList) -> {
                    int responseCode = result.getResponseCode();
                    Timber.d("queryPurchases() responseCode = %s", responseCode);
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        Timber.e("queryPurchases() failed, result.getBillingResult().getDebugMessage() = %s", result.getDebugMessage());
                    }
                    else {
                        // The result here is always OK, so onPurchasesUpdated never reaches its
                        // onPurchaseFailed branch on this path.
                        onPurchasesUpdated(result, purchaseList);
                    }
                });
    }

    /**
     * Queries one in-app product by id. Every path except an OK result with a non-empty list
     * returns after logging, so the handler may never be called.
     */
    public void querySkuDetailsAsync(String sku, QuerySkuDetailsResult handler) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        billingClient.queryProductDetailsAsync(
                params,
                (billingResult, queryResult) -> {
                    int responseCode = billingResult.getResponseCode();
                    Timber.d("querySkuDetailsAsync() responseCode = %s", responseCode);
                    // ITEM_ALREADY_OWNED is logged and dropped here like any other error; it is
                    // not forwarded to onAlreadyOwned.
                    if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        Timber.e("querySkuDetailsAsync() ITEM_ALREADY_ONWED. result.getDebugMessage() = %s", billingResult.getDebugMessage());
                        return;
                    }
                    if (responseCode != BillingClient.BillingResponseCode.OK) {
                        Timber.e("querySkuDetailsAsync() failed, result.getDebugMessage() = %s", billingResult.getDebugMessage());
                        return;
                    }

                    List<ProductDetails> productDetails = queryResult.getProductDetailsList();
                    if (productDetails == null || productDetails.isEmpty()) {
                        Timber.e("productDetails is null or empty. Returning");
                        return;
                    }
                    // Only the first entry is used; the query asks for a single product id.
                    handler.onSkuDetailsResult(productDetails.get(0));
                }
        );
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
        int responseCode = billingResult.getResponseCode();
        Timber.d("onPurchasesUpdated() responseCode = %s", responseCode);
        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            onAlreadyOwned.onAlreadyOwned();
            return;
        }
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (purchaseList == null || purchaseList.isEmpty()) {
                Timber.e("onPurchasesUpdated() purchaseList is null or empty. Returning.");
                return;
            }
            List<Purchase> purchasedList = new ArrayList<>();
            for (Purchase purchase : purchaseList) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Timber.d("onPurchasesUpdated() purchase state is %s. Skipping.", purchase.getPurchaseState());
                    continue;
                }
                // Acknowledgement is asynchronous, so the caller's onPurchasesUpdated callback
                // below fires before the acknowledgement result arrives.
                acknowledgePurchase(purchase);
                purchasedList.add(purchase);
            }
            if (purchasedList.isEmpty()) {
                Timber.d("onPurchasesUpdated() no completed purchases. Returning.");
                return;
            }
            onPurchasesUpdated.onPurchasesUpdated(purchasedList);
        }
        else {
            // Every code other than OK and ITEM_ALREADY_OWNED ends here, including a user
            // cancellation, and each one triggers onPurchaseFailed.
            Timber.e("Error connecting to billing service, result is %s", billingResult.getDebugMessage());
            onPurchaseFailed.onPurchaseFailed();
        }
    }

    /**
     * Purchases already acknowledged are skipped, so repeated queries do not send a second
     * acknowledgement; the result is delivered to onAcknowledgePurchaseResponse.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (purchase.isAcknowledged()) {
            Timber.d("ackowledgePurchase() purchase is already acknowledge. Returning.");
            return;
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult result) {
        int responseCode = result.getResponseCode();
        Timber.d("onBillingSetupFinished() responseCode = %s", responseCode);
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.d("onBillingSetupFinished() succeeded");
            onBillingSetupSuccess.onBillingSetupSuccess();
            queryPurchasesAsync();
        }
        else {
            Timber.e("Error connecting to billing service, result is %s", result.getDebugMessage());
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Timber.e("onBillingServiceDisconnected()");
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
        int responseCode = result.getResponseCode();
        Timber.d("onAcknowledgePurchaseResponse() responseCode = %s", responseCode);
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Timber.e("onAcknowledgePurchaseResponse() failed, result.getDebugMessage() = %s", result.getDebugMessage());
            return;
        }
        if (onAcknowledgePurchaseSuccess != null) {
            onAcknowledgePurchaseSuccess.onAcknowledgePurchaseSuccess();
        }
    }
}
