/*
 * Runs the conversation screen for one story. It subscribes to the socket's room subject for the
 * story id, requests a room snapshot, and sets up billing so a trial room can be bought. Room
 * updates and product details arrive independently and in either order, so tryEnableBuyButton acts
 * only once both mRoom and mProductDetails are set. The options menu is built from mRoom and
 * rebuilt whenever room state, product details or purchase-flow state change. Every completed,
 * acknowledged or already-owned purchase is reported with createBoughtStory. When a later room
 * update shows UNLOCKED, the buy controls are hidden.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.game.BillingHandler;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.room.PhoneyCharacter;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class SocketConversationActivity extends AppCompatActivity {

    private String mStoryId;
    private String mSku;
    private PlelariousWebSocket mSocket;
    private Button mBuyButton;
    private TextView mTrialBubble;
    private BillingHandler mBillingHandler;
    private UIChatRoom mRoom;
    private ProductDetails mProductDetails;
    /**
     * Set when a purchase flow starts and cleared when it fails. While it is true, the menu's
     * unlock action is drawn dimmed and disabled.
     */
    private boolean startedPurchaseFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socket_conversation);

        mSocket = ((PPApplication) this.getApplication()).socket;

        Intent intent = this.getIntent();
        mStoryId = intent.getStringExtra("com.minovex.pp.PLUSPLUS_STORY_ID");
        mSku = intent.getStringExtra("com.minovex.pp.PLUSPLUS_SKU");

        mTrialBubble = findViewById(R.id.conversation_fragment_trial_buy_bubble);
        mBuyButton = findViewById(R.id.buy_button);

        // Subscribes to updates for this story's room, then asks the socket for the room's current
        // snapshot.
        mSocket.createOrGetRoomSubject(mStoryId).observe(this, this::onRoomChange);
        mSocket.getRoomSnapshot(mStoryId);

        mBillingHandler = new BillingHandler(this,
                this::onBillingSetupSuccess,
                this::onPurchasesUpdated,
                this::onAlreadyOwned,
                this::onPurchaseFailed,
                this::onAcknowledgePurchaseSuccess);
        getLifecycle().addObserver(mBillingHandler);
    }

    private void onRoomChange(UIChatRoom chatRoom) {
        if (mRoom == null) {
            // Here, it's known the mRoom's value isn't available yet, so the
            // room's main view can be configured for the first time.
            onFirstLoadRoom(chatRoom);
        }

        mRoom = chatRoom;
        tryEnableBuyButton();

        // Invalidating the menu makes onCreateOptionsMenu run again, and with the story no longer
        // in trial it inflates the full menu. The bottom buy button and the trial bubble are also
        // hidden.
        if (mRoom.storyState == StoryState.UNLOCKED) {
            supportInvalidateOptionsMenu();
            mBuyButton.setVisibility(View.GONE);
            mTrialBubble.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Assumes a room has already been delivered. A trial room gets the menu that carries the
        // buy action.
        int menuID = mRoom.inTrial() ? R.menu.conversation_trial_actions : R.menu.conversation_actions;
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(menuID, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mRoom.inTrial()) {
            MenuItem buyCharacterAction = menu.findItem(R.id.action_buy_character);
            Drawable buyDrawable = ContextCompat.getDrawable(this, R.drawable.ic_unlock);
            // The action is enabled only when product details are loaded and no purchase is in
            // progress; otherwise the icon is drawn at alpha 100 of 255. mutate() keeps that alpha
            // change off other users of the shared drawable.
            boolean enabled = mProductDetails != null && !startedPurchaseFlow;
            if (!enabled) {
                buyDrawable.mutate().setAlpha(100);
            }
            buyCharacterAction.setIcon(buyDrawable);
            buyCharacterAction.setEnabled(enabled);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_buy_character) {
            // Passes null because the menu path has no view, and buyCharacter never reads its
            // argument.
            buyCharacter(null);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Runs once, for the first room delivered. It builds the toolbar with the room's name and
     * picture, and reports the story as started when the room is unlocked or open for trial.
     */
    private void onFirstLoadRoom(UIChatRoom chatRoom) {
        Timber.d("configureView() chatRoom.roomName = %s", chatRoom.roomName);

        Toolbar myToolbar = findViewById(R.id.toolbar);

        myToolbar.setNavigationOnClickListener((v) -> {
            NavUtils.navigateUpFromSameTask(this);
        });

        View customToolbar = getLayoutInflater().inflate(R.layout.conversation_toolbar_profile, myToolbar, false);
        myToolbar.addView(customToolbar);

        TextView toolbarProfileName = findViewById(R.id.toolbar_profile_name);
        toolbarProfileName.setText(getString(R.string.conversation_title_format, chatRoom.roomName));

        ImageView profilePicture = findViewById(R.id.toolbar_profile_picture);

        Picasso.get().load(chatRoom.roomPicture).into(profilePicture);

        // Makes the customised toolbar the action bar so the options menu is shown on it.
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mBuyButton.setText(getString(R.string.buy_button_with_name, chatRoom.roomName));
        mBuyButton.setEnabled(false);

        if (chatRoom.storyState == StoryState.UNLOCKED || chatRoom.storyState == StoryState.CAN_TRIAL) {
            mSocket.createStartedStory(mStoryId);
        }
    }

    /**
     * Marks the flow as started before launching billing, so the button and the menu action are
     * both disabled first. The SKU comes from the intent extra.
     */
    public void buyCharacter(View view) {
        onStartPurchaseFlow();
        launchPurchaseFlow(mSku);
    }

    private void onStartPurchaseFlow() {
        mBuyButton.setEnabled(false);
        startedPurchaseFlow = true;
        supportInvalidateOptionsMenu();
    }

    private void launchPurchaseFlow(String skuId) {
        mBillingHandler.launchBillingFlow(skuId);
    }

    public void showProfilePic(View view) {
        if (mRoom != null) {
            startActivity(ImageViewerActivity.createUrlIntent(this, mRoom.roomPicture));
        }
    }

    /**
     * Every purchase goes to PhoneyCharacter.unlockCharacters first. Then each acknowledged
     * purchase that lists this screen's SKU is reported to the socket as bought.
     */
    private void onPurchasesUpdated(List<Purchase> purchases) {
        PhoneyCharacter.unlockCharacters(purchases);
        for (Purchase purchase : purchases) {
            for (String skuId : purchase.getProducts()) {
                if (purchase.isAcknowledged() && skuId.equals(mSku)) {
                    onAcknowledgePurchaseSuccess();
                }
            }
        }
    }

    private void onBillingSetupSuccess() {
        // The callback may deliver null details. tryEnableBuyButton then returns at its null check
        // and the buy controls stay disabled.
        mBillingHandler.querySkuDetailsAsync(mSku, (skuDetails) -> {
            mProductDetails = skuDetails;
            tryEnableBuyButton();
        });
    }

    // Once the button is ready, ensure that the label shows the price, and that
    // the user can initiate the purchase.

    private void tryEnableBuyButton() {
        // The room comes from the socket and the details come from billing, in either order. Both
        // paths call this method, and only the call made when both values are present gets past
        // here.
        if (mProductDetails == null || mRoom == null) {
            return;
        }

        supportInvalidateOptionsMenu();
        mBuyButton.setEnabled(true);
        // Uses the first one-time offer's formatted price; requireNonNull throws if the details
        // have no one-time offer list.
        String price = Objects.requireNonNull(mProductDetails.getOneTimePurchaseOfferDetailsList()).get(0).getFormattedPrice();
        mBuyButton.setText(getString(R.string.buy_button_with_price, mRoom.roomName, price));
    }

    private void onAlreadyOwned() {
        onAcknowledgePurchaseSuccess();
    }

    /**
     * Clears the flow flag and rebuilds the menu so both the button and the unlock action can be
     * used again.
     */
    private void onPurchaseFailed() {
        mBuyButton.setEnabled(true);
        startedPurchaseFlow = false;
        supportInvalidateOptionsMenu();
    }

    /**
     * Only notifies the socket; the buy controls disappear when a later room update reports
     * UNLOCKED.
     */
    private void onAcknowledgePurchaseSuccess() {
        mSocket.createBoughtStory(mStoryId);
    }
}
