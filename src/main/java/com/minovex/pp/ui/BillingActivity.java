/*
 * Base activity that runs in-app billing through OpenIAB for its subclasses. A subclass calls
 * setupIab first; the helper answers in onIabSetupFinished, which drops the helper on failure or
 * calls onIabSetupSuccess. Inventory queries and purchase flows then go through the same helper,
 * with inventory results reaching onQueryInventorySuccess and purchase results arriving via
 * onActivityResult. Helper calls are skipped while mIabHelper is null: before setup, after a
 * failed setup and after onDestroy.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.minovex.pp.billing.Billing;

import java.util.Arrays;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;

import timber.log.Timber;

public abstract class BillingActivity
        extends AppCompatActivity
        implements IabHelper.OnIabSetupFinishedListener, IabHelper.QueryInventoryFinishedListener {

    /**
     * Null whenever billing is unusable, which is what iabAvailable reports.
     */
    private OpenIabHelper mIabHelper;

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
    }

    @Override
    public void onIabSetupFinished(IabResult result) {

        if (result.isFailure()) {
            Timber.e("Error connecting to billing service, result is %s", result);

            // Disable In-App Billing
            mIabHelper.dispose();
            mIabHelper = null;

        } else {
            onIabSetupSuccess();
        }
    }

    protected abstract void onIabSetupSuccess();

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        if (result.isFailure()) {
            Timber.e("Error querying for SKU details, result is %s", result);
        } else {
            onQueryInventorySuccess(inventory);
        }
    }

    protected abstract void onQueryInventorySuccess(Inventory inventory);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mIabHelper != null) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    protected void setupIab() {

        OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder();
        builder.setVerifyMode(0);
        builder.addStoreKey("com.google.play", Billing.getPlayStoreLicenseKey());

        mIabHelper = new OpenIabHelper(this, builder.build());
        // Setup is asynchronous, so mIabHelper is already non-null and iabAvailable returns true
        // before onIabSetupFinished has reported success or failure.
        mIabHelper.startSetup(this);
    }

    protected void queryInventory() {

        if (mIabHelper != null) {
            mIabHelper.queryInventoryAsync(this);
        }
    }

    protected void queryInventory(String... skus) {

        if (mIabHelper != null) {
            // The true flag also fetches store details for the listed SKUs, on top of what the
            // user already owns.
            mIabHelper.queryInventoryAsync(true, Arrays.asList(skus), this);
        }
    }

    protected void launchPurchaseFlow(String sku, IabHelper.OnIabPurchaseFinishedListener listener) {

        if (mIabHelper != null) {
            // The request code 8888 is what handleActivityResult matches later in
            // onActivityResult, and the fixed payload string is sent with every purchase started
            // here.
            mIabHelper.launchPurchaseFlow(this, sku, 8888, listener, "com.minovex.pp.DEVELOPER_PAYLOAD");
        }
    }

    protected boolean iabAvailable() {

        return mIabHelper != null;
    }
}
