/*
 * Base screen for one character that can be bought. onCreate looks the character up from the
 * intent and starts billing only if it is purchasable. buyCharacter then either shows a no-store
 * dialog or starts the purchase for the character's sku. The purchase result goes to
 * onIabPurchaseFinished, which a concrete subclass must supply.
 */
package com.minovex.pp.ui;

import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.R;
import com.minovex.pp.character.PPCharacter;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.Inventory;

import timber.log.Timber;

public abstract class CharacterPurchaseActivity
        extends BillingActivity
        implements IabHelper.OnIabPurchaseFinishedListener {

    private PPCharacter mCharacter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final String id = getIntent().getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID");
        mCharacter = PPCharacter.getCharacter(id);
        Timber.d("Creating activity for %s", mCharacter.getName());

        if (mCharacter.isPurchasable()) {
            setupIab();
        }
    }

    @Override
    protected void onQueryInventorySuccess(Inventory inventory) {
        // No op
    }

    protected PPCharacter getCharacter() {

        return mCharacter;
    }

    public void buyCharacter(final View view) {

        // This branch runs when setup failed, and always for a non-purchasable character, because
        // setupIab never ran for it.
        if (!iabAvailable()) {
            new MaterialDialog.Builder(this)
                    .title(R.string.error_no_app_store_title)
                    .content(R.string.error_no_app_store_descr)
                    .negativeText(android.R.string.ok)
                    .show();
        } else {
            // The subclass hook runs before the store flow opens.
            onStartPurchaseFlow();
            launchPurchaseFlow(mCharacter.getSku(), this);
        }
    }

    protected abstract void onStartPurchaseFlow();
}
