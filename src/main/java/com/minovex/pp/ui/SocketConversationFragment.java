/*
 * Renders the message list and the player's choice buttons for the story whose id comes from the
 * host activity's intent. Each update from the socket's room subject replaces mChatRoom. It then
 * refreshes the adapter, rebuilds the choice buttons, restarts the waiting countdown, scrolls to
 * the last message and shows the end-of-story bubble, in that order. Choices, read marks and
 * restarts go back through the socket, which answers with further room updates. Pausing cancels
 * the countdown and stops shared media playback.
 */
package com.minovex.pp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.model.websocket.UIDecision;
import com.minovex.pp.util.MediaPlayerManager;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class SocketConversationFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private SocketInteractionAdapter mAdapter;

    private LinearLayout mPlayerResponsesView;

    private PlelariousWebSocket mSocket;
    private String mStoryId;

    private UIChatRoom mChatRoom;
    private TextView beCoolBubble;
    private TextView trialBuyBubble;
    private TextView conversationFinishedBubble;
    private Button buyButton;

    /**
     * Counts down to the room's triggerTime. At most one runs at a time, because startBeCoolTask
     * cancels the previous timer and onFinish clears this field.
     */
    private CountDownTimer mTimer;

    public SocketConversationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        mStoryId = intent.getStringExtra("com.minovex.pp.PLUSPLUS_STORY_ID");
        mSocket = ((PPApplication) activity.getApplication()).socket;
        // Needed so onOptionsItemSelected receives the restart action from the host's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.socket_conversation_fragment, container, false);

        mRecyclerView = root.findViewById(R.id.recycler);

        beCoolBubble = root.findViewById(R.id.conversation_fragment_be_cool_bubble);
        buyButton = root.findViewById(R.id.buy_button);
        mPlayerResponsesView = root.findViewById(R.id.conversation_fragment_player_responses_view);
        trialBuyBubble = root.findViewById(R.id.conversation_fragment_trial_buy_bubble);
        conversationFinishedBubble = root.findViewById(R.id.conversation_fragment_conversation_finished_bubble);

        // Bound to the view lifecycle owner, so updates stop when the view is destroyed and a
        // recreated view subscribes again.
        mSocket.createOrGetRoomSubject(mStoryId).observe(getViewLifecycleOwner(), (chatRoom) -> {
            mChatRoom = chatRoom;

            // The adapter is created once per view, on the first update. Later updates hand the
            // new room to the same adapter.
            if (mRecyclerView.getAdapter() == null) {
                mAdapter = new SocketInteractionAdapter(getActivity(), chatRoom);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(mAdapter);
            }

            // Each update marks the conversation read, except while the story is trial-available
            // or unlocked.
            if (mChatRoom.storyState != StoryState.CAN_TRIAL && mChatRoom.storyState != StoryState.UNLOCKED) {
                mSocket.createConversationRead(mStoryId);
            }
            mAdapter.setChatRoom(mChatRoom);
            // Redraws every row, since no per-item change is computed between rooms.
            mAdapter.notifyDataSetChanged();

            renderPlayerDecisions();
            startBeCoolTask();
            scrollToBottom();
            tryShowFinishedBubble();
        });

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();

        stopCountDownTimer();
        MediaPlayerManager.getInstance().stop();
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

    private void showRestartConversationDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.restart_conversation_prompt, mChatRoom.roomName))
                .positiveText(R.string.restart_conversation_confirm)
                .negativeText(android.R.string.cancel)
                .positiveColorRes(R.color.colorPrimaryDark)
                .negativeColorRes(R.color.colorPrimaryDark)
                .widgetColorRes(R.color.colorPrimaryDark)
                .onPositive((dialog, which) -> restartConversation())
                .show();
    }

    /**
     * Only sends the request; the list changes when the socket delivers the restarted room.
     */
    private void restartConversation() {
        Timber.d("restartConversation()");
        mSocket.restartStory(mStoryId);
    }

    private void renderPlayerDecisions() {
        // A null decision hides the panel. Otherwise the buttons are rebuilt from scratch so
        // options from an earlier decision never remain.
        if (mChatRoom.decision == null) {
            Timber.e("renderPlayerMessages() there are no decisions to render.");
            mPlayerResponsesView.setVisibility(View.GONE);
            return;
        }

        mPlayerResponsesView.removeAllViews();
        mPlayerResponsesView.setVisibility(View.VISIBLE);
        final UIDecision decision = mChatRoom.decision;
        final LayoutInflater layoutInflater = getLayoutInflater();

        for (int i = 0; i < decision.options.size(); i++) {
            final UIDecision.Option option = decision.options.get(i);
            Button playerResponseButton = (Button) layoutInflater.inflate(R.layout.player_button, mPlayerResponsesView, false);
            playerResponseButton.setText(option.caption);

            // The choice is sent as interaction id plus position, so the third button sends index
            // 2. The panel is hidden at once so a second choice cannot be sent before the next
            // room update.
            final int optionIndex = i;
            playerResponseButton.setOnClickListener((view) -> {
                mSocket.createUserChoice(mStoryId, decision.interactionId, optionIndex);
                mPlayerResponsesView.setVisibility(View.GONE);
            });
            mPlayerResponsesView.addView(playerResponseButton);
        }
    }

    private void stopCountDownTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void startBeCoolTask() {
        // Returns before stopCountDownTimer, so an exactly zero triggerTime leaves any running
        // timer untouched.
        if (mChatRoom.triggerTime == 0.0) {
            Timber.w("Attempt to startBeCoolTask when triggerTime = 0.0f");
            return;
        }

        stopCountDownTimer();

        // triggerTime is treated as epoch seconds and compared with wall-clock milliseconds. For
        // example, 100.25 becomes 100250 ms, and if now is 100000 then 250 ms remain.
        double futureTimeSeconds = mChatRoom.triggerTime;
        final long nextInteractionMillis = (long) (futureTimeSeconds * 1000.0);
        final long now = System.currentTimeMillis();
        final long remainingMillis = nextInteractionMillis - now;

        Timber.d("startBeCoolTask() nextInteractionMillis = %s now = %s remainingMillis = %s", nextInteractionMillis, now, remainingMillis);

        // A trigger time already in the past shows no bubble and starts no timer.
        if (remainingMillis <= 0) {
            Timber.d("startBeCoolTask() remainingMillis = %s is negative, exiting.", remainingMillis);
            return;
        }

        final TextView textView = beCoolBubble;
        textView.setVisibility(View.VISIBLE);
        scrollToBottom();

        // Ticks every 16 ms, so the bubble text refreshes at about frame rate.
        mTimer = new CountDownTimer(remainingMillis, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive after the fragment is detached, when getString would
                // throw because there is no host.
                if (!isAdded()) {
                    return;
                }

                // While choices are shown, the bubble is hidden. With under 15 s left it shows the
                // typing text, and otherwise a relative time to nextInteractionMillis.
                if (mPlayerResponsesView.getVisibility() == View.VISIBLE) {
                    Timber.d("mPlayerResponsesView is visible. Hiding the timer");
                    textView.setVisibility(View.INVISIBLE);
                } else if (millisUntilFinished < TimeUnit.SECONDS.toMillis(15)) {
                    textView.setText(String.format(getString(R.string.be_cool_typing_text), mChatRoom.roomName));
                } else {
                    CharSequence timeText = DateUtils.getRelativeTimeSpanString(nextInteractionMillis, System.currentTimeMillis(), 0L);
                    textView.setText(String.format(getString(R.string.be_cool_wait_format), mChatRoom.roomName, timeText));
                }
            }

            @Override
            public void onFinish() {
                textView.setVisibility(View.GONE);
                mTimer = null;
            }
        }.start();
    }

    private void scrollToBottom() {
        mRecyclerView.scrollToPosition(mChatRoom.messages.size() - 1);
    }

    private void tryShowFinishedBubble() {
        // FINISHED shows only the finished bubble. TRIAL_FINISHED shows the trial bubble and the
        // buy button. Any other state hides all three views.
        if (mChatRoom.storyState == StoryState.FINISHED) {
            String text = String.format(getString(R.string.conversation_finished_format), mChatRoom.roomName);
            conversationFinishedBubble.setText(text);
            conversationFinishedBubble.setVisibility(View.VISIBLE);
        } else if (mChatRoom.storyState == StoryState.TRIAL_FINISHED) {
            trialBuyBubble.setText(String.format(getString(R.string.trial_buy_bubble_format), mChatRoom.roomName));
            trialBuyBubble.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.VISIBLE);
        } else {
            conversationFinishedBubble.setVisibility(View.GONE);
            trialBuyBubble.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }
    }
}
