/*
 * Shows the conversation screen for one character, whose id arrives as an intent extra, and
 * handles buying that character in the app. onCreate builds the toolbar and a disabled buy button,
 * marks the character's interactions as read, and registers a BillingHandler whose callbacks are
 * methods of this activity. The billing callbacks load the character through getCharacter, which
 * reads on an io thread and delivers on the main thread. The flags iabSetupSuccess and
 * startedPurchaseFlow are shared between those callbacks and onPrepareOptionsMenu. Every change to
 * them is followed by supportInvalidateOptionsMenu, so the buy menu item is prepared again.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.minovex.pp.R;
import com.minovex.pp.game.BillingHandler;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class ConversationActivity extends AppCompatActivity
{

    /**
     * Every database lookup in this activity is keyed on this id.
     */
    private String mCharacterId;

    private BillingHandler mBillingHandler;

    private Button mBuyButton;
    private TextView mTrialBubble;

    /**
     * Set once product details for the character's sku have arrived; until then the buy menu item
     * stays dimmed and disabled.
     */
    private boolean iabSetupSuccess = false;
    /**
     * True from the start of a purchase flow until onPurchaseFailed clears it; while true the buy
     * menu item is disabled.
     */
    private boolean startedPurchaseFlow = false;

    /**
     * Collects every subscription made by getCharacter so that onDestroy can drop them together.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // get the character data
        mCharacterId = getIntent().getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID");
        // configureView reads this character's name right away, so the id must match a stored
        // character.
        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId);

        // init view
        setContentView(R.layout.conversation);
        configureView(character);
        markAllInteractionsAsRead();


        // in-app billing
        mBillingHandler = new BillingHandler(
                this,
                this::onBillingSetupSuccess,
                this::onPurchasesUpdated,
                this::onPurchaseCharacterSuccess,
                this::onPurchaseFailed,
                this::onAcknowledgePurchaseSuccess);

        // As a lifecycle observer the handler receives this activity's lifecycle events without
        // further calls from here.
        getLifecycle().addObserver(mBillingHandler);
    }

    @Override
    protected void onDestroy()
    {
        // Reads still running are dropped, so no callback touches this activity after it is gone.
        mDisposables.dispose();
        super.onDestroy();
    }

    private void configureView(PhoneyCharacter character)
    {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(view -> NavUtils.navigateUpFromSameTask(this));
        // Inflated with attachToRoot false so that the toolbar can add it explicitly on the next
        // line.
        final View profileInfo = getLayoutInflater().inflate(R.layout.conversation_toolbar_profile, toolbar, false);
        toolbar.addView(profileInfo);

        final TextView name = findViewById(R.id.toolbar_profile_name);
        name.setText(getString(R.string.conversation_title_format, character.name));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mTrialBubble = findViewById(R.id.conversation_fragment_trial_buy_bubble);
        mBuyButton = findViewById(R.id.buy_button);
        mBuyButton.setText(getString(R.string.buy_button_with_name, character.name));
        // Stays disabled until onBillingSetupSuccess has a price to show.
        mBuyButton.setEnabled(false);
    }

    private void onPurchasesUpdated(List<Purchase> purchases)
    {
        // All purchased characters are unlocked first; the loop below then checks whether this
        // character is among them.
        PhoneyCharacter.unlockCharacters(purchases);

        getCharacter(character ->
        {
            for (Purchase purchase : purchases)
            {
                for (String sku : purchase.getProducts())
                {
                    // Only acknowledged purchases whose product list contains this character's sku
                    // mark it as bought here.
                    if (purchase.isAcknowledged() && sku.equals(character.sku))
                    {
                        onPurchaseCharacterSuccess();
                    }
                }
            }
        });
    }

    private void onBillingSetupSuccess()
    {
        getCharacter(character -> {
            // The button and the menu item are enabled only inside this callback, so the user can
            // buy only once a price is known.
            mBillingHandler.querySkuDetailsAsync(character.sku, skuDetails -> {
                iabSetupSuccess = true;
                supportInvalidateOptionsMenu();
                mBuyButton.setEnabled(true);

                // requireNonNull throws if the product has no one-time purchase offer.
                String price = Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();
                mBuyButton.setText(getString(R.string.buy_button_with_price, character.name, price));
            });
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId);
        MenuInflater menuInflater = new MenuInflater(this);

        // Trial characters get the menu that holds the buy item; onPrepareOptionsMenu only touches
        // that item in this case.
        if (character.inTrial())
        {
            menuInflater.inflate(R.menu.conversation_trial_actions, menu);
        }
        else
        {
            menuInflater.inflate(R.menu.conversation_actions, menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId);

        if (character.inTrial())
        {
            final MenuItem buyMenuItem = menu.findItem(R.id.action_buy_character);
            final Drawable unlockDrawable = ContextCompat.getDrawable(this, R.drawable.ic_unlock);

            // dim and disable the buy item until billing is set up and no purchase is running
            boolean setupOrInProgress = this.iabSetupSuccess && !startedPurchaseFlow;
            if (!setupOrInProgress)
                unlockDrawable.mutate().setAlpha(100);

            buyMenuItem.setIcon(unlockDrawable);
            buyMenuItem.setEnabled(setupOrInProgress);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.action_buy_character)
        {
            // buyCharacter never reads its View argument, so null is enough here.
            buyCharacter(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onStartPurchaseFlow()
    {
        mBuyButton.setEnabled(false);
        this.startedPurchaseFlow = true;
        // Prepares the menu again so that the buy item picks up the new flag.
        supportInvalidateOptionsMenu();
    }


    private void onPurchaseCharacterSuccess()
    {
        Timber.d("purchaseCharacter() mCharacterId = %s", mCharacterId);
        // Saves the purchase on the stored character record before the views change.
        GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId).purchase();

        // The menus are rebuilt from the record just updated, and the buy button and trial bubble
        // are removed.
        supportInvalidateOptionsMenu();
        mBuyButton.setVisibility(View.GONE);
        mTrialBubble.setVisibility(View.GONE);
    }

    public void showProfilePic(View view)
    {
        final PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId);
        // Opens the image viewer on the asset URL of the character's profile picture.
        final Intent intent = ImageViewerActivity.createUrlIntent(this, character.createAssetUrl(character.profile_pic));
        startActivity(intent);
    }

    private void markAllInteractionsAsRead()
    {
        GirlfriendPlusDatabase.getInstance().interactionHistoryDao().markAllAsRead(mCharacterId);
    }

    /**
     * op runs on the main thread, so it can touch views, while the database read runs on the io
     * scheduler.
     */
    private void getCharacter(Consumer<PhoneyCharacter> op)
    {
        mDisposables.add(GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getObservableCharacter(mCharacterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(op));
    }

    public void buyCharacter(View view)
    {
        getCharacter(character -> {
            // The button and menu item are disabled before billing launches, so a second tap
            // cannot start another flow.
            onStartPurchaseFlow();
            launchPurchaseFlow(character.sku);
        });
    }

    private void launchPurchaseFlow(String sku)
    {
        mBillingHandler.launchBillingFlow(sku);
    }

    private void onPurchaseFailed()
    {
        // Clears the in-flow state so the button and the menu item are usable again for another
        // try.
        mBuyButton.setEnabled(true);
        this.startedPurchaseFlow = false;
        supportInvalidateOptionsMenu();
    }

    private void onAcknowledgePurchaseSuccess()
    {
        // An acknowledged purchase updates the screen the same way as a direct purchase success.
        onPurchaseCharacterSuccess();
    }
}
