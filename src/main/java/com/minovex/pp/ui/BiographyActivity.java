/*
 * Screen that shows one character's profile and lets the user trial or buy it. Intent extras give
 * the character id and SKU, and each step rereads the character from Room through getCharacter,
 * which queries on an io thread and delivers on the main thread. Once the character loads, a
 * BillingHandler is created and bound to the lifecycle. Its callbacks show the price, unlock
 * purchased characters and open ConversationActivity, which also finishes this screen.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.minovex.pp.R;
import com.minovex.pp.game.BillingHandler;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.Globals;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class BiographyActivity extends AppCompatActivity {
  private String mCharacterId;
  private BillingHandler mBillingHandler;
  private String mSku;
  private Button mBuyButton;
  private Button mTrialButton;
  private final CompositeDisposable mDisposables = new CompositeDisposable();
  private Globals globals = new Globals();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biography);
    // The same extra keys are passed on to ConversationActivity in launchConversation.
    mCharacterId = getIntent().getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID");
    mSku = getIntent().getStringExtra("com.minovex.pp.PLUSPLUS_SKU");
    mBuyButton = findViewById(R.id.buy_button);
    mTrialButton = findViewById(R.id.biography_trial_button);
    getCharacter(c -> {
      globals.setCharacterProfilePic(c, findViewById(R.id.Biography_ProfilePicture));
      ((TextView) findViewById(R.id.Biography_Name)).setText(c.name);
      findViewById(R.id.Biography_ProfilePicture)
        .setOnClickListener(v -> {
          startActivity(ImageViewerActivity.createUrlIntent(BiographyActivity.this, c.createAssetUrl(c.profile_pic)));
        });
      ((TextView) findViewById(R.id.Biography_Biography)).setText(c.bio);
      mBuyButton.setText(getString(R.string.buy_button_with_name, c.name));
      // The trial button is only ever made visible here, never hidden, so otherwise it keeps its
      // layout visibility.
      if (c.isTrialable()) {
        mTrialButton.setVisibility(View.VISIBLE);
      }
      // Created only after the character has loaded; buyCharacter and the billing callbacks depend
      // on it being set.
      mBillingHandler = new BillingHandler(this, this::onBillingSetupSuccess,
          this::onPurchasesUpdated, this::onAlreadyOwned, this::onPurchaseFailed,
          this::onAcknowledgePurchaseResponse);
      getLifecycle().addObserver(mBillingHandler);
    });
  }

  @Override
  protected void onDestroy() {
    // Reads still running are dropped, so no callback touches this activity after it is gone.
    mDisposables.dispose();
    super.onDestroy();
  }

  private void onPurchaseFailed() {
    mBuyButton.setEnabled(true);
    mTrialButton.setEnabled(true);
  }

  /**
   * Each call adds a new subscription, and onComplete runs for every item the character stream
   * emits, not only the first.
   */
  private void getCharacter(Consumer<PhoneyCharacter> onComplete) {
    mDisposables.add(GirlfriendPlusDatabase.getInstance().phoneyCharacterDao()
        .getObservableCharacter(mCharacterId).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(onComplete));
  }

  public void trialCharacter(View v) {
    getCharacter(this::launchConversation);
  }

  private void launchConversation(PhoneyCharacter c) {
    Intent i = new Intent(this, ConversationActivity.class);
    i.putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", c.phoney_character_id);
    i.putExtra("com.minovex.pp.PLUSPLUS_SKU", mSku);
    startActivity(i);
    finish();
  }

  /**
   * Both buttons are disabled before the flow starts so another tap cannot launch a second one;
   * onPurchaseFailed re-enables them.
   */
  public void buyCharacter(View v) {
    getCharacter(c -> {
      mBuyButton.setEnabled(false);
      mTrialButton.setEnabled(false);
      mBillingHandler.launchBillingFlow(c.sku);
    });
  }

  private void onBillingSetupSuccess() {
    Timber.d("onBillingSetupSuccess()");
    getCharacter(c -> {
      // Only the first one-time offer's formatted price is shown, and the buy button is re-enabled
      // here only when at least one offer exists.
      mBillingHandler.querySkuDetailsAsync(c.sku, skuDetails -> {
        List<ProductDetails.OneTimePurchaseOfferDetails> productDetailsList =
                skuDetails.getOneTimePurchaseOfferDetailsList();
          if (!productDetailsList.isEmpty()) {
            String price = productDetailsList.get(0).getFormattedPrice();
          mBuyButton.setText(getString(R.string.buy_button_with_price, c.name, price));
          mBuyButton.setEnabled(true);
        }
      });
    });
  }

  /**
   * Marks the character purchased locally and goes straight to its conversation.
   */
  private void onAlreadyOwned() {
    Timber.d("onAlreadyOwned()");
    getCharacter(c -> {
      c.purchase();
      launchConversation(c);
    });
  }

  /**
   * Unlocks the characters for all purchases first, then opens the conversation only if an
   * acknowledged purchase lists this character's SKU.
   */
  private void onPurchasesUpdated(List<Purchase> purchases) {
    PhoneyCharacter.unlockCharacters(purchases);
    getCharacter(c -> {
      for (Purchase p : purchases) {
        for (String sku : p.getProducts()) {
          if (p.isAcknowledged() && sku.equals(c.sku)) {
            launchConversation(c);
          }
        }
      }
    });
  }

  /**
   * Once a purchase is acknowledged, the character is handled as already owned: marked purchased
   * and its conversation opened.
   */
  private void onAcknowledgePurchaseResponse() {
    this.onAlreadyOwned();
  }
}
