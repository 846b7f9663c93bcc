/*
 * Stand-in for Google Play Billing (com.android.billingclient), which works only through the Play
 * Store app that these machines don't have. It answers unpaid: the connection is set up, product
 * details carry a formatted price, queried purchases are none and a launched billing flow ends with
 * USER_CANCELED. Only test code may switch it to paid (see paid): then a billing flow ends
 * with a purchased purchase that, as with the library, the app acknowledges. Callbacks arrive on the
 * main thread, as the library's do. Only the members this project calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    /** The store's list price of every one-time product, formatted in the device's currency. */
    private static final double LIST_PRICE = 4.99;

    /**
     * Unpaid. Nothing in the app or this stand-in sets it: only test code does, by reflection. Paid, a
     * launched billing flow ends with a purchased purchase of its product, which acknowledgePurchase
     * acknowledges and queried purchases then hold.
     */
    private static boolean paid = false;
    /** Purchases of the account, made while paid. */
    private static final List<Purchase> owned = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(
                new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onProductDetailsResponse(
                    disconnected(), new QueryProductDetailsResult(Collections.emptyList())));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            List<ProductDetails.OneTimePurchaseOfferDetails> offers = null;
            if (ProductType.INAPP.equals(product.productType)) {
                offers = Collections.singletonList(new ProductDetails.OneTimePurchaseOfferDetails(
                        NumberFormat.getCurrencyInstance().format(LIST_PRICE)));
            }
            details.add(new ProductDetails(product.productId, offers));
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(
                new BillingResult(BillingResponseCode.OK, ""), new QueryProductDetailsResult(details)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), Collections.emptyList()));
            return;
        }
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = ProductType.INAPP.equals(params.productType) ? new ArrayList<>(owned) : new ArrayList<>();
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /** The flow is launched (OK); its outcome reaches the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        BillingResult outcome;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (!paid) {
                outcome = new BillingResult(BillingResponseCode.USER_CANCELED, "The user canceled the purchase.");
            } else if (ownedPurchase(productId) != null) {
                outcome = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            } else {
                Purchase purchase = new Purchase(productId, UUID.randomUUID().toString(), false);
                owned.add(purchase);
                outcome = new BillingResult(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(purchase);
            }
        }
        final List<Purchase> updated = purchases;
        mainHandler.post(() -> listener.onPurchasesUpdated(outcome, updated));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            int index = -1;
            for (int i = 0; i < owned.size(); i++) {
                if (owned.get(i).getPurchaseToken().equals(params.purchaseToken)) {
                    index = i;
                }
            }
            if (!ready) {
                result = disconnected();
            } else if (index < 0) {
                result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
            } else {
                owned.set(index, owned.get(index).acknowledge());
                result = new BillingResult(BillingResponseCode.OK, "");
            }
        }
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase ownedPurchase(String productId) {
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }
}
