/*
 * Shows the biography screen for the story whose id arrives in the intent, with a buy button
 * priced through the billing handler and a trial button shown only for trial-eligible stories. The
 * conversation is found by story id in the shared socket's conversation list. The list is
 * observed, and each change looks the conversation up again. Billing callbacks report ownership to
 * the socket through createBoughtStory. When a later list update shows the story as UNLOCKED,
 * launchConversation opens the conversation screen and finishes this one.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.game.BillingHandler;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.UIConversation;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class SocketBiographyActivity extends AppCompatActivity {

    private String mStoryId;
    private String mSku;

    private PlelariousWebSocket mSocket;
    private UIConversation mConversation;
    private Button mBuyButton;
    private Button mTrialButton;
    private BillingHandler mBillingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biography);

        Intent intent = getIntent();
        // This id must match a conversation in the socket's list, or getConversation throws while
        // onCreate is still running.
        mStoryId = intent.getStringExtra("com.minovex.pp.PLUSPLUS_STORY_ID");
        mSku = intent.getStringExtra("com.minovex.pp.PLUSPLUS_SKU");
        mBuyButton = findViewById(R.id.buy_button);
        mTrialButton = findViewById(R.id.biography_trial_button);

        mBillingHandler = new BillingHandler(this,
                this::onBillingSetupSuccess,
                this::onPurchasesUpdated,
                this::onAlreadyOwned,
                this::onPurchaseFailed,
                this::onAcknowledgePurchaseResponse);
        // As a lifecycle observer the handler follows this activity's lifecycle; setup completion
        // arrives later through onBillingSetupSuccess.
        getLifecycle().addObserver(mBillingHandler);

        mSocket = ((PPApplication) getApplication()).socket;

        mConversation = getConversation();

        ImageView profilePicture = findViewById(R.id.Biography_ProfilePicture);
        Picasso.get().load(mConversation.profilePicture).into(profilePicture);
        profilePicture.setOnClickListener(v -> startActivity(ImageViewerActivity.createUrlIntent(this, mConversation.profilePicture)));

        TextView nameView = findViewById(R.id.Biography_Name);
        nameView.setText(mConversation.name);

        TextView bioView = findViewById(R.id.Biography_Biography);
        bioView.setText(mConversation.biography);

        mBuyButton.setText(getString(R.string.buy_button_with_name, mConversation.name));
        // The button stays disabled until product details arrive and the price label replaces this
        // name-only label.
        mBuyButton.setEnabled(false);

        if (mConversation.storyState == StoryState.CAN_TRIAL) {
            mTrialButton.setVisibility(View.VISIBLE);
        }

        // The list passed in is ignored; the conversation is fetched again by id, and the screen
        // hands off as soon as its state is UNLOCKED.
        mSocket.conversations.observe(this, conversations -> {
            mConversation = getConversation();
            if (mConversation.storyState == StoryState.UNLOCKED) {
                launchConversation();
            }
        });
    }

    /**
     * A linear scan that returns the first conversation whose storyId equals mStoryId. If there is
     * no match it throws instead of returning null, so callers never see a missing conversation.
     */
    private UIConversation getConversation() {
        for (int i = 0; i < mSocket._conversations.size(); i++) {
            UIConversation conversation = mSocket._conversations.get(i);
            if (conversation.storyId.equals(mStoryId)) {
                return conversation;
            }
        }
        throw new RuntimeException("Failed to find Conversation for storyId = " + mStoryId);
    }

    /**
     * Undoes the disabling done in buyCharacter so the user can retry the purchase or start the
     * trial.
     */
    private void onPurchaseFailed() {
        mBuyButton.setEnabled(true);
        mTrialButton.setEnabled(true);
    }

    public void trialCharacter(View view) {
        launchConversation();
    }

    /**
     * Forwards the story id and the SKU from the incoming intent. It then finishes this activity,
     * so back navigation from the conversation skips the biography.
     */
    private void launchConversation() {
        Intent intent = new Intent(SocketBiographyActivity.this, SocketConversationActivity.class);
        intent.putExtra("com.minovex.pp.PLUSPLUS_STORY_ID", mConversation.storyId);
        intent.putExtra("com.minovex.pp.PLUSPLUS_SKU", mSku);
        startActivity(intent);
        finish();
    }

    /**
     * Both buttons are disabled while the flow runs to prevent a second launch, and
     * onPurchaseFailed re-enables them. The SKU comes from the conversation, not from the intent
     * extra.
     */
    public void buyCharacter(View view) {
        mBuyButton.setEnabled(false);
        mTrialButton.setEnabled(false);
        mBillingHandler.launchBillingFlow(mConversation.sku);
    }

    private void onBillingSetupSuccess() {
        Timber.d("onBillingSetupSuccess()");

        mBillingHandler.querySkuDetailsAsync(mConversation.sku, (skuDetails) -> {
            if (skuDetails != null) {
                // Takes the first one-time offer's formatted price. requireNonNull throws if the
                // details carry no one-time offer list. Null details leave the button disabled.
                String price = Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetailsList()).get(0).getFormattedPrice();
                mBuyButton.setEnabled(true);
                mBuyButton.setText(getString(R.string.buy_button_with_price, mConversation.name, price));
            }
        });
    }

    /**
     * Only records the purchase with the socket; the screen switches once the observed
     * conversation turns UNLOCKED.
     */
    private void onAlreadyOwned() {
        Timber.d("onAlreadyOwned()");

        mSocket.createBoughtStory(mStoryId);
    }

    private void onPurchasesUpdated(List<Purchase> purchases) {
        Timber.d("onPurchasesUpdated()");

        // Launches only for an acknowledged purchase that lists this conversation's SKU, and
        // ignores unacknowledged purchases here.
        for (Purchase purchase : purchases) {
            for (String productId : purchase.getProducts()) {
                if (purchase.isAcknowledged() && productId.equals(mConversation.sku)) {
                    launchConversation();
                }
            }
        }
    }

    /**
     * An acknowledged purchase is handled the same way as one already owned: the story is recorded
     * as bought.
     */
    private void onAcknowledgePurchaseResponse() {
        onAlreadyOwned();
    }
}
