/*
 * Builds the main list by merging the bundled characters read from Room with the socket's current
 * conversations. The whole list is rebuilt on resume, on a Room invalidation of the characters or
 * history tables, and on each change of the socket's conversation LiveData. A tap sends bundled
 * entries to a biography or chat activity and online stories to their own pair, with id and SKU
 * extras. On create it connects the application's socket at most once per socket instance, asks
 * for a player name if none is set, and opens a character's chat directly when the launch intent
 * names one.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.GameConfiguration;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * The main screen: the bundled characters followed by the online stories, in one list.
 */
public class ConversationListActivity extends AppCompatActivity {

    /**
     * The socket this screen has connected. The socket lives as long as the application, so it is
     * connected once even when the list is created again.
     */
    private static PlelariousWebSocket sConnectedSocket;

    /**
     * This list is shared with the adapter and filled in place, so onListItemClick indexes the
     * same entries the adapter draws.
     */
    private final List<Conversation> mConversations = new ArrayList<>();
    private ConversationAdapter mAdapter;
    private PlelariousWebSocket mSocket;

    // Called on Room's background thread whenever a character or its history changes.
    private final InvalidationTracker.Observer mDatabaseObserver =
            new InvalidationTracker.Observer("phoney_characters", "interaction_history") {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    // Invalidations arrive off the main thread, so the list and adapter are only
                    // changed on the UI thread.
                    runOnUiThread(ConversationListActivity.this::refreshConversations);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The socket is the one held by the application object, not one owned by this activity.
        mSocket = ((PPApplication) getApplication()).socket;

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConversationAdapter(this, this::onListItemClick, mConversations);
        recyclerView.setAdapter(mAdapter);

        // This observer is removed in onDestroy, so a destroyed activity no longer refreshes.
        GirlfriendPlusDatabase.getInstance().getInvalidationTracker().addObserver(mDatabaseObserver);
        // Every change of the online stories list (snapshots, new messages, read marks) refreshes
        // the list.
        mSocket.conversations.observe(this, conversations -> refreshConversations());

        connectSocket();

        if (!Util.INSTANCE.isPlayerNameSet()) {
            showPlayerNameDialog();
        }

        // Opened from a notification: go straight to that character's chat.
        String characterId = getIntent().getStringExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID);
        // savedInstanceState is null only on the first creation, so recreating the activity does
        // not open the chat again.
        if (savedInstanceState == null && characterId != null) {
            openCharacterConversation(characterId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshConversations();
    }

    @Override
    protected void onDestroy() {
        GirlfriendPlusDatabase.getInstance().getInvalidationTracker().removeObserver(mDatabaseObserver);
        super.onDestroy();
    }

    private void connectSocket() {
        // The static field outlives the activity. A recreated list sees the same socket and
        // returns without connecting twice.
        if (sConnectedSocket == mSocket) {
            return;
        }
        sConnectedSocket = mSocket;
        mSocket.connect(Util.INSTANCE.getUserLanguage(), GameConfiguration.INSTANCE.getToken(),
                GameConfiguration.INSTANCE.getPlayerName());
    }

    private void refreshConversations() {
        mConversations.clear();
        // Bundled characters always come first and online stories after them. Positions in
        // onListItemClick follow this order.
        for (PhoneyCharacter character : PhoneyCharacter.getAll()) {
            mConversations.add(Conversation.from(this, character));
        }
        for (UIConversation conversation : mSocket._conversations) {
            mConversations.add(Conversation.from(conversation));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onListItemClick(int index) {
        Conversation conversation = mConversations.get(index);
        Intent intent;

        if (conversation.isLegacy()) {
            // For bundled entries, LOCKED and CAN_TRIAL open the biography. For online stories
            // only CAN_TRIAL does, and every other state opens the chat.
            boolean showBiography = conversation.state == Conversation.State.LOCKED
                    || conversation.state == Conversation.State.CAN_TRIAL;
            intent = new Intent(this, showBiography ? BiographyActivity.class : ConversationActivity.class);
            intent.putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID, conversation.phoneyCharacterId);
        } else {
            boolean showBiography = conversation.state == Conversation.State.CAN_TRIAL;
            intent = new Intent(this, showBiography ? SocketBiographyActivity.class : SocketConversationActivity.class);
            intent.putExtra(Globals.EXTRA_PLUSPLUS_STORY_ID, conversation.storyId);
        }
        // Both kinds of entry carry the SKU extra.
        intent.putExtra(Globals.EXTRA_PLUSPLUS_SKU, conversation.sku);
        startActivity(intent);
    }

    private void openCharacterConversation(String characterId) {
        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(characterId);
        // An id from the intent with no matching row is logged, and no chat opens.
        if (character == null) {
            Timber.w("openCharacterConversation() no character with id = %s", characterId);
            return;
        }
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID, characterId);
        intent.putExtra(Globals.EXTRA_PLUSPLUS_SKU, character.sku);
        startActivity(intent);
    }

    private void showPlayerNameDialog() {
        // With cancelable and autoDismiss both false, the dialog stays until onPlayerNameEntered
        // accepts a name. The input is trimmed first.
        new MaterialDialog.Builder(this)
                .title(R.string.player_name_prompt)
                .input(getString(R.string.player_name_hint), null, false,
                        (dialog, input) -> onPlayerNameEntered(dialog, input.toString().trim()))
                .positiveText(R.string.player_name_confirm)
                .positiveColorRes(R.color.colorPrimaryDark)
                .widgetColorRes(R.color.colorPrimaryDark)
                .cancelable(false)
                .autoDismiss(false)
                .show();
    }

    /**
     * An empty name (or only spaces) keeps the dialog open and stores nothing.
     */
    private void onPlayerNameEntered(MaterialDialog dialog, String name) {
        if (name.isEmpty()) {
            return;
        }
        Util.INSTANCE.setPlayerName(name);
        // The name is saved locally and then sent to the socket as the display name.
        mSocket.changeDisplayName(name);
        dialog.dismiss();
    }
}
