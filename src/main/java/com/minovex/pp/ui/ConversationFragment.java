/*
 * Runs one bundled character's chat screen from three Room LiveData streams of the view model: the
 * message history, the character row and the pending interactions. Each emission redraws the list,
 * the end-of-story prompts or the countdown bubble. Interactions pass through one visitor: NPC
 * interactions go to InteractionHandler, and sets of player replies become buttons. A broadcast
 * receiver, registered only between onResume and onPause, looks up the interaction named in the
 * broadcast and hands it to the same visitor. Choosing a reply writes it to the history and visits
 * the next displayable interaction. A restart first removes pending rows and their alarms, the
 * history and the variables, and only then starts the story again.
 */
package com.minovex.pp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.R;
import com.minovex.pp.character.GameState;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.InteractionVisitor;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PlayerMessages;
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.game.InteractionBroadcaster;
import com.minovex.pp.game.InteractionHandler;
import com.minovex.pp.game.NpcInteractionAlarmManager;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.InteractionFactory;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PhoneyCharacterVariable;
import com.minovex.pp.room.PreviousInteractionFactory;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.MediaPlayerManager;
import com.minovex.pp.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import timber.log.Timber;

/**
 * The chat with one bundled character, inside ConversationActivity. The views are bound by
 * ConversationFragment_ViewBinding.
 */
public class ConversationFragment extends Fragment {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are usable only while the view exists.
     */
    RecyclerView mRecyclerView;
    TextView beCoolBubble;
    Button buyButton;
    Button redeemButton;
    LinearLayout playerResponsesView;
    TextView trialBuyBubble;
    TextView conversationFinishedBubble;

    private Unbinder mUnbinder;

    private String mCharacterId;
    private ConversationViewModel mViewModel;
    private InteractionAdapter mAdapter;
    /**
     * This list is final and shared with the adapter, and onHistoryChanged refills it in place.
     * Assigning a new list would leave the adapter drawing the old one.
     */
    private final List<PreviousInteraction> mInteractions = new ArrayList<>();
    /**
     * Each observed pending list replaces this field. startBeCoolTask reads it to find the next
     * fire time.
     */
    private List<PendingInteractionFactory> mPendingInteractions = new ArrayList<>();
    /**
     * Holds the last character copy seen. onCharacterChanged compares against it to spot the move
     * from TRIAL_FINISHED to STARTED, and the bubbles take the name from it.
     */
    private PhoneyCharacter mCharacter;

    /**
     * At most one countdown runs at a time, because stopCountDownTimer cancels the old timer
     * before a new one is created.
     */
    private CountDownTimer mTimer;

    /**
     * Hands NPC interactions to the alarms and shows the player's replies.
     */
    private final InteractionVisitor<Void> mVisitor = new InteractionVisitor<Void>() {
        @Override
        public Void visit(NpcInteraction npcInteraction) {
            return InteractionHandler.getInstance(requireContext().getApplicationContext()).visit(npcInteraction);
        }

        @Override
        public Void visit(PlayerMessage playerMessage) {
            // A single PlayerMessage is not drawn here. A chosen reply is written to the history
            // in onPlayerMessageChosen, and the history observer shows it from there.
            return null;
        }

        @Override
        public Void visit(PlayerMessages playerMessages) {
            renderPlayerMessages(playerMessages);
            return null;
        }
    };

    /**
     * The alarm receiver announces the player's replies once the NPC message before them arrives.
     */
    private final BroadcastReceiver mPlayerMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every character's chat uses the same broadcast action, so a broadcast that names
            // another character is dropped.
            if (!mCharacterId.equals(intent.getStringExtra(InteractionBroadcaster.EXTRA_CHARACTER_ID))) {
                return;
            }
            String interactionId = intent.getStringExtra(InteractionBroadcaster.EXTRA_INTERACTION_ID);
            // When the lookup finds no interaction for this character, the broadcast is ignored.
            Interaction interaction = InteractionFactory.getWithInteractionId(mCharacterId, interactionId);
            if (interaction != null) {
                interaction.accept(mVisitor);
            }
        }
    };

    public ConversationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The character id comes from the hosting activity's intent, not from fragment arguments.
        mCharacterId = requireActivity().getIntent().getStringExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID);
        mViewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.conversation_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, root);

        // This class hides the redeem button here and never shows it again.
        redeemButton.setVisibility(View.GONE);

        // The adapter keeps this first copy of the character. Later emissions only replace
        // mCharacter.
        mCharacter = loadCharacter();
        mAdapter = new InteractionAdapter(getActivity(), mCharacter, mInteractions);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The observers are tied to the view's lifecycle, so they stop in onDestroyView and never
        // touch unbound views.
        mViewModel.getInteractionHistory(mCharacterId).observe(getViewLifecycleOwner(), this::onHistoryChanged);
        mViewModel.getCharacter(mCharacterId).observe(getViewLifecycleOwner(), this::onCharacterChanged);
        // Every new pending list restarts the countdown from the earliest fire time.
        mViewModel.getPendingInteractions(mCharacterId).observe(getViewLifecycleOwner(), pending -> {
            mPendingInteractions = pending;
            startBeCoolTask();
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        IntentFilter filter = new IntentFilter(InteractionBroadcaster.ACTION_SHOW_PLAYER_MESSAGES);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering this
        // action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(mPlayerMessagesReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(mPlayerMessagesReceiver, filter);
        }
        // onPause cancelled the countdown, so it is rebuilt here from the last pending list.
        startBeCoolTask();
        // Also on a return to the open chat: replies that came due while it was paused show now.
        loadCharacter().startConversation(mVisitor);
    }

    @Override
    public void onPause() {
        super.onPause();

        // This undoes the registration made in onResume, so the receiver never outlives the
        // resumed state.
        requireContext().unregisterReceiver(mPlayerMessagesReceiver);
        stopCountDownTimer();
        // Any sound still playing stops when the chat leaves the foreground.
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer's ticks write to bound views, so it has to stop before unbind clears them.
        stopCountDownTimer();
        mUnbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_restart_conversation) {
            showRestartConversationDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Read fresh each time: the story engine saves the whole row, so a stale copy would undo
     * changes made elsewhere (state, name, picture).
     */
    private PhoneyCharacter loadCharacter() {
        return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(mCharacterId);
    }

    private void onHistoryChanged(List<PreviousInteractionFactory> history) {
        mInteractions.clear();
        boolean hasUnread = false;
        for (PreviousInteractionFactory row : history) {
            mInteractions.add(row.createPreviousInteraction());
            // A null was_read counts as unread, just as 0 does. For example, flags [1, null] set
            // hasUnread to true.
            hasUnread |= row.was_read == null || row.was_read == 0;
        }
        // The whole list is redrawn, since mInteractions is rebuilt from the start on every
        // emission.
        mAdapter.notifyDataSetChanged();
        scrollToBottom();

        // Messages that arrive while the chat is open are read at once. Only unread rows trigger
        // the update, so marking them does not start another round of updates.
        if (hasUnread) {
            GirlfriendPlusDatabase.getInstance().interactionHistoryDao().markAllAsRead(mCharacterId);
        }
    }

    private void onCharacterChanged(PhoneyCharacter character) {
        // A purchase after the trial moves TRIAL_FINISHED to STARTED: the story goes on at once.
        final boolean purchasedAfterTrial = mCharacter != null && mCharacter.trialFinished()
                && GameState.STARTED == character.getGameState();
        // The previous copy is replaced only after the check above, because that check reads the
        // old state. On the first emission mCharacter is null from onCreateView only if the
        // database had no row, and then nothing starts.
        mCharacter = character;
        if (purchasedAfterTrial) {
            // The story continues on a freshly read row, not on the emitted copy.
            loadCharacter().startConversation(mVisitor);
        }

        // The picture view belongs to the activity's toolbar and may be missing. In that case only
        // the bubbles are updated.
        ImageView toolbarPicture = requireActivity().findViewById(R.id.toolbar_profile_picture);
        if (toolbarPicture != null) {
            new Globals().setCharacterProfilePic(character, toolbarPicture);
        }

        tryShowFinishedBubble();
    }

    /**
     * FINISHED and TRIAL_FINISHED each show their own prompt. Every other state hides all three
     * views.
     */
    private void tryShowFinishedBubble() {
        if (mCharacter.isFinished()) {
            conversationFinishedBubble.setText(getString(R.string.conversation_finished_format, mCharacter.name));
            conversationFinishedBubble.setVisibility(View.VISIBLE);
        } else if (mCharacter.trialFinished()) {
            trialBuyBubble.setText(getString(R.string.trial_buy_bubble_format, mCharacter.name));
            trialBuyBubble.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        } else {
            conversationFinishedBubble.setVisibility(View.GONE);
            trialBuyBubble.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
    }

    private void renderPlayerMessages(PlayerMessages playerMessages) {
        // Old buttons are cleared first, so a repeated broadcast does not stack a second set of
        // replies.
        playerResponsesView.removeAllViews();
        playerResponsesView.setVisibility(View.VISIBLE);
        final LayoutInflater layoutInflater = getLayoutInflater();
        // The integer memory is read once and used for every button in this set.
        final Map<String, Integer> integerMemory = loadCharacter().getIntegerMemory();

        for (final PlayerMessage playerMessage : playerMessages.getPlayerMessages()) {
            Button playerResponseButton = (Button) layoutInflater.inflate(R.layout.player_button, playerResponsesView, false);
            // The player name is replaced first, then variable names are filled in from the
            // integer memory.
            String text = Util.INSTANCE.replacePlayerName(playerMessage.getContent());
            playerResponseButton.setText(Util.INSTANCE.replaceVariableNames(text, integerMemory));
            // Each lambda captures its own playerMessage, so every button answers with its own
            // reply.
            playerResponseButton.setOnClickListener(view -> onPlayerMessageChosen(playerMessage));
            playerResponsesView.addView(playerResponseButton);
        }
        scrollToBottom();
    }

    private void onPlayerMessageChosen(PlayerMessage playerMessage) {
        Timber.d("onPlayerMessageChosen() playerMessage = %s", playerMessage);
        // The buttons go first, so a second tap cannot answer twice.
        playerResponsesView.setVisibility(View.GONE);
        playerResponsesView.removeAllViews();

        // The reply is stored as a PLAYER TEXT row marked read, stamped with the current time. The
        // history observer then draws it.
        GirlfriendPlusDatabase.getInstance().interactionHistoryDao().insert(new PreviousInteractionFactory(
                playerMessage.getCharacterId(), playerMessage.getConversationId(),
                playerMessage.getInteractionId(), Interaction.Sender.PLAYER, playerMessage.getContent(),
                Interaction.ContentType.TEXT, null, System.currentTimeMillis(), true, null));

        // The next interaction is worked out from a freshly read row. A null result means nothing
        // follows yet.
        Interaction next = loadCharacter().getNextDisplayableInteraction(playerMessage);
        if (next != null) {
            next.accept(mVisitor);
        }
    }

    private void showRestartConversationDialog() {
        new MaterialDialog.Builder(requireActivity())
                .title(getString(R.string.restart_conversation_prompt, loadCharacter().name))
                .positiveText(R.string.restart_conversation_confirm)
                .negativeText(android.R.string.cancel)
                .positiveColorRes(R.color.colorPrimaryDark)
                .negativeColorRes(R.color.colorPrimaryDark)
                .widgetColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> restartConversation())
                .show();
    }

    private void restartConversation() {
        Timber.d("restartConversation() mCharacterId = %s", mCharacterId);
        // The pending rows are deleted first so that cancelAlarms gets exactly the rows just
        // removed. Then the history and variables go, and only after that does the story restart.
        List<PendingInteractionFactory> deleted = PendingInteractionFactory.deletePendingInteractions(mCharacterId);
        NpcInteractionAlarmManager.getOrCreateInstance(requireContext().getApplicationContext()).cancelAlarms(deleted);
        PreviousInteractionFactory.removeConversationHistory(mCharacterId);
        PhoneyCharacterVariable.clearConversationVariables(mCharacterId);

        // Any reply buttons left from the old run are removed.
        playerResponsesView.setVisibility(View.GONE);
        playerResponsesView.removeAllViews();
        // The restart runs on a row read after the tables were cleared.
        loadCharacter().restartConversation(mVisitor);
    }

    private void stopCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Counts down to the earliest pending interaction. With nothing pending, the bubble is hidden.
     */
    private void startBeCoolTask() {
        stopCountDownTimer();

        // The observer can fire while the fragment is paused. The bubble is shown only when
        // something is pending and the fragment is resumed.
        if (mPendingInteractions == null || mPendingInteractions.isEmpty() || !isResumed()) {
            beCoolBubble.setVisibility(View.GONE);
            return;
        }

        // This takes the earliest fire_at among the pending rows. For example, 5000 and 3000 give
        // 3000, and with now at 1000 the remaining time is 2000 ms.
        long fireAt = Long.MAX_VALUE;
        for (PendingInteractionFactory pending : mPendingInteractions) {
            fireAt = Math.min(fireAt, pending.fire_at);
        }
        final long nextInteractionMillis = fireAt;
        final long remainingMillis = nextInteractionMillis - System.currentTimeMillis();

        // The alarm is due; the history update hides the bubble when the message lands.
        if (remainingMillis <= 0) {
            // The bubble's visibility is left as it is in this case.
            return;
        }

        final TextView textView = beCoolBubble;
        textView.setVisibility(View.VISIBLE);
        scrollToBottom();

        // Ticks every 16 ms, about 60 times per second, until the trigger time.
        mTimer = new CountDownTimer(remainingMillis, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick can come after the fragment is detached or before a character is known,
                // and such ticks are skipped.
                if (!isAdded() || mCharacter == null) {
                    return;
                }

                // While reply buttons are showing, the bubble is INVISIBLE, so it keeps its space
                // in the layout.
                if (playerResponsesView.getVisibility() == View.VISIBLE) {
                    textView.setVisibility(View.INVISIBLE);
                } else if (millisUntilFinished < TimeUnit.SECONDS.toMillis(15)) {
                    textView.setText(String.format(getString(R.string.be_cool_typing_text), mCharacter.name));
                } else {
                    CharSequence timeText = DateUtils.getRelativeTimeSpanString(nextInteractionMillis, System.currentTimeMillis(), 0L);
                    textView.setText(String.format(getString(R.string.be_cool_wait_format), mCharacter.name, timeText));
                }
            }

            @Override
            public void onFinish() {
                // The field is cleared on finish, so stopCountDownTimer has nothing to cancel
                // later.
                textView.setVisibility(View.GONE);
                mTimer = null;
            }
        }.start();
    }

    private void scrollToBottom() {
        // With an empty list, position size() - 1 would be -1, so the scroll is skipped.
        if (!mInteractions.isEmpty()) {
            mRecyclerView.scrollToPosition(mInteractions.size() - 1);
        }
    }
}
