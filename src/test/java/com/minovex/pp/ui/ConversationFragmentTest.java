/*
 * Drives ConversationActivity for the bundled characters under Robolectric without real alarms.
 * fire() hands the receiver the intent an alarm would deliver and runs the main looper, and
 * await() polls until the screen or the database catches up. Each test first calls open(), which
 * stores the activity in mActivity for later view lookups. It then checks the chat's views against
 * the history rows, the character's pending interaction and the character row. The player name set
 * before each test appears in the first NPC message.
 */
package com.minovex.pp.ui;

import static com.minovex.pp.PlelariousWebSocketTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.R;
import com.minovex.pp.game.NpcInteractionAlarmBroadcastReceiver;
import com.minovex.pp.game.NpcInteractionAlarmBroadcastReceiverTest;
import com.minovex.pp.game.NpcInteractionAlarmManager;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PreviousInteractionFactory;
import com.minovex.pp.util.GameConfiguration;
import com.minovex.pp.util.Globals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The bundled chat on the shipped content. Anna (1): a1 text, then replies p1 / p2; Bella (2) is a
 * trial whose free part ends after b5.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {
    /**
     * Set only by open(); every test calls open() before reading views through it.
     */
    private ConversationActivity mActivity;

    @Before
    public void setUp() {
        // Runs before each test; the first NPC message greets the player by this name, as asserted
        // further down.
        GameConfiguration.INSTANCE.setPlayerName("Paula");
    }

    @Test
    public void chatShowsHistoryAndRepliesAndATapRecordsTheReply() {
        open("1");
        // Opening the chat already leaves the first interaction pending, before any alarm has
        // fired.
        assertEquals("a1", pending("1").interaction_id);
        fire("1", "a1");

        // The NPC message shows and is read; the alarm's broadcast brings the replies.
        RecyclerView recycler = mActivity.findViewById(R.id.recycler);
        LinearLayout replies = mActivity.findViewById(R.id.conversation_fragment_player_responses_view);
        // Polled rather than asserted at once, and both conditions must hold together: one NPC row
        // in the list and two reply buttons.
        await(() -> recycler.getAdapter().getItemCount() == 1 && replies.getChildCount() == 2);
        // Without a measure and layout pass the RecyclerView has no bound children, and
        // findViewHolderForAdapterPosition would return null.
        layout(recycler);
        assertEquals("Hi Paula! I'm Anna.", ((InteractionAdapter.NpcMessageVH) recycler.findViewHolderForAdapterPosition(0)).message.getText().toString());
        assertEquals("You look great!", ((Button) replies.getChildAt(0)).getText().toString());
        assertEquals("Hmm, okay.", ((Button) replies.getChildAt(1)).getText().toString());
        // Also polled: the unread count drops to zero only after the shown message is marked read.
        await(() -> character("1").getUnreadMessagesCount() == 0);

        replies.getChildAt(0).performClick();
        // A tap hides the whole reply panel, not just the tapped button.
        assertEquals(View.GONE, replies.getVisibility());
        List<PreviousInteractionFactory> history = PreviousInteractionFactory.getAll("1");
        // Relies on getAll returning the newest row last; the tapped reply is stored as a read
        // player text.
        PreviousInteractionFactory reply = history.get(history.size() - 1);
        assertEquals("PLAYER|You look great!|TEXT|1", reply.sender + "|" + reply.content + "|" + reply.content_type + "|" + reply.was_read);
        // The next NPC message is scheduled; while it waits, the be-cool bubble counts down.
        assertEquals("a11", pending("1").interaction_id);
        // Replaced by a row due 600,000 ms (ten minutes) ahead, so the bubble has a future time to
        // count down to; deleting first leaves a single pending row for a11.
        PendingInteractionFactory.delete("1", "a11");
        new PendingInteractionFactory("1", "a11", System.currentTimeMillis() + 600_000).upsert();
        TextView beCool = mActivity.findViewById(R.id.conversation_fragment_be_cool_bubble);
        // Only the prefix is checked because the rest of the text depends on the time left.
        await(() -> beCool.getText().toString().startsWith("Annie will answer"));
        assertEquals(View.VISIBLE, beCool.getVisibility());

        // To the end of the story: the finished bubble follows the character's state.
        fire("1", "a11");
        fire("1", "a14");
        fire("1", "a15");
        TextView finished = mActivity.findViewById(R.id.conversation_fragment_conversation_finished_bubble);
        await(() -> finished.getVisibility() == View.VISIBLE && recycler.getAdapter().getItemCount() == 5);
        assertEquals("Your conversation with Annie has ended.", finished.getText().toString());
        // A finished story hides the free-unlock button.
        assertEquals(View.GONE, mActivity.findViewById(R.id.conversation_free_unlock_button).getVisibility());
    }

    @Test
    public void trialEndShowsTheBuyBubble() {
        // The trial character: one reply after b1, then b5 ends the free part.
        open("2");
        fire("2", "b1");
        LinearLayout replies = mActivity.findViewById(R.id.conversation_fragment_player_responses_view);
        await(() -> replies.getChildCount() == 2);
        replies.getChildAt(0).performClick();
        fire("2", "b5");
        TextView trialBubble = mActivity.findViewById(R.id.conversation_fragment_trial_buy_bubble);
        await(() -> trialBubble.getVisibility() == View.VISIBLE);
        // The stored character row itself moves to the trial-finished state, not only the screen.
        assertEquals("TRIAL_FINISHED", character("2").game_state);
        assertTrue(trialBubble.getText().toString().contains("Bella"));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.buy_button).getVisibility());
    }

    @Test
    public void repliesThatCameDueWhileTheChatWasAwayShowOnReturn() {
        ActivityController<ConversationActivity> chat = open("2");
        // Stopping the activity before the alarm fires checks that no replies are drawn while it
        // is away.
        chat.pause().stop();
        fire("2", "b1");
        LinearLayout replies = mActivity.findViewById(R.id.conversation_fragment_player_responses_view);
        assertEquals(0, replies.getChildCount());

        // Restarting and resuming rebuilds the reply buttons from what was stored while the
        // activity was stopped.
        chat.restart().resume();
        await(() -> replies.getChildCount() == 2);
        assertEquals("Hi Bella!|Who are you?", ((Button) replies.getChildAt(0)).getText() + "|" + ((Button) replies.getChildAt(1)).getText());
    }

    @Test
    public void restartClearsTheStoryAndStartsItAgain() throws Exception {
        // The AlarmManager returned by the receiver test's helper; its shadow lists the alarms
        // scheduled so far.
        AlarmManager alarms = NpcInteractionAlarmBroadcastReceiverTest.joinSingletons(RuntimeEnvironment.getApplication());
        open("1");
        fire("1", "a1");
        LinearLayout replies = mActivity.findViewById(R.id.conversation_fragment_player_responses_view);
        await(() -> replies.getChildCount() == 2);
        replies.getChildAt(0).performClick();
        // The reply has side effects on the character, a new profile picture and a score of 3,
        // which the restart below must undo.
        assertEquals("anna_2.png", character("1").profile_pic);
        assertEquals(3, character("1").getIntegerMemory().get("score").intValue());
        // A second message waits too, with its own alarm.
        new PendingInteractionFactory("1", "a14", System.currentTimeMillis() + 600_000).upsert();
        // restoreAlarms schedules an alarm for the pending rows, including the a14 row just added.
        NpcInteractionAlarmManager.getOrCreateInstance(RuntimeEnvironment.getApplication()).restoreAlarms();
        // Beside the alarms of a11 and of a1, which this test fired by hand.
        await(() -> shadowOf(alarms).getScheduledAlarms().size() == 3);

        shadowOf(mActivity).clickMenuItem(R.id.action_restart_conversation);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Restart the conversation with Annie?", dialog.getTitleView().getText().toString());
        // Confirming the dialog is what clears the story; the menu click alone only asks.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        RecyclerView recycler = mActivity.findViewById(R.id.recycler);
        // The history, memory, state and picture are all reset, and a1 is pending again, as after
        // a first open.
        await(() -> recycler.getAdapter().getItemCount() == 0);
        assertTrue(PreviousInteractionFactory.getAll("1").isEmpty());
        assertTrue(character("1").getIntegerMemory().isEmpty());
        assertEquals("STARTED|anna_1.png", character("1").game_state + "|" + character("1").profile_pic);
        assertEquals("a1", pending("1").interaction_id);
        assertEquals(View.GONE, replies.getVisibility());
        // The alarms of the waiting messages are cancelled: only the new start's alarm is left.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The remaining alarm carries the same interaction_id extra that fire() passes to the
        // receiver.
        assertEquals("a1", shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("interaction_id"));
    }

    /**
     * Builds the activity for one character and runs it through setup(), which takes it to the
     * resumed state; the controller is returned so a test can pause, stop and restart it.
     */
    private ActivityController<ConversationActivity> open(String characterId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID, characterId);
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        mActivity = controller.get();
        return controller;
    }

    /** What the alarm of a pending interaction does when it goes off. */
    private static void fire(String characterId, String interactionId) {
        new NpcInteractionAlarmBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("character_id", characterId).putExtra("interaction_id", interactionId));
        // Runs the work the receiver posted to the main thread, so screen updates can follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PhoneyCharacter character(String id) {
        // Reads the row afresh from the DAO on each call, so each assertion sees the state at that
        // moment.
        return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(id);
    }

    private static PendingInteractionFactory pending(String id) {
        return PendingInteractionFactory.getByCharacterId(id);
    }

    private static void layout(View view) {
        // A fixed 1080 by 1800 size, measured exactly and laid out from the origin, so rows at the
        // checked positions get views.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1800);
    }

}
