/*
 * Drives the screens that sell, end to end under Robolectric: the bundled character's biography
 * and chat, and the story biography and chat that talk to the story server over the app's web
 * socket. One StoryServer runs for the whole class. Its address is published in the pp.socketUrl
 * system property before any activity is built. Each test switches the billing client between
 * unpaid and paid through reflection on its static fields, clicks a buy button, and then polls
 * with await until the views and the stored state settle. Bundled-character state is read straight
 * from the Room DAO, and story state is read through the shared socket.
 */
package com.minovex.pp.game;

import static com.minovex.pp.PlelariousWebSocketTest.await;
import static com.minovex.pp.PlelariousWebSocketTest.story;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PreviousInteractionFactory;
import com.minovex.pp.storyserver.StoryServer;
import com.minovex.pp.ui.BiographyActivity;
import com.minovex.pp.ui.ConversationActivity;
import com.minovex.pp.ui.SocketBiographyActivity;
import com.minovex.pp.ui.SocketConversationActivity;
import com.minovex.pp.util.GameConfiguration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The screens that sell, on the Play Billing stand-in (unpaid unless the test pays). Bundled: Bella
 * (2, sku chr_bella) is a trial whose free part ends after b5; b6 opens her second conversation.
 * Stories: leo and ivy are trials on the story-server stand-in; ivy's ends after its first line.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingHandlerTest {
    /**
     * Shared by every test in the class: it is created before the first test and shut down after
     * the last.
     */
    private static StoryServer server;

    @BeforeClass
    public static void startStoryServer() throws IOException {
        server = new StoryServer();
        // start() returns the address the server listens on, and it is stored before any test
        // builds an activity or connects the socket.
        System.setProperty("pp.socketUrl", server.start());
    }

    @AfterClass
    public static void stopStoryServer() throws IOException {
        // The property is cleared before the server stops, so it never outlives the server for
        // test classes that run later in the same JVM.
        System.clearProperty("pp.socketUrl");
        server.shutdown();
    }

    /** Switches the billing stand-in to paid (or back, forgetting its purchases): only tests do this. */
    static void setPaid(boolean paid) throws ReflectiveOperationException {
        // paid and owned are static fields, so null is passed as the target of every get and set.
        Field field = BillingClient.class.getDeclaredField("paid");
        field.setAccessible(true);
        field.setBoolean(null, paid);
        // Going unpaid also empties the owned list, so a purchase made or planted in one test is
        // not found by the next one. Going paid leaves the list as it is.
        if (!paid) {
            Field owned = BillingClient.class.getDeclaredField("owned");
            owned.setAccessible(true);
            ((List<?>) owned.get(null)).clear();
        }
    }

    @After
    public void unpay() throws ReflectiveOperationException {
        // Runs after every test, including failed ones, so the static billing fields always start
        // each test unpaid and empty.
        setPaid(false);
    }

    @Test
    public void biographyShowsThePriceEndsUnpaidAndAPaidPurchaseUnlocksAndOpensTheChat() throws Exception {
        // Character 2 is opened with its sku. setup() runs create, start and resume, but the price
        // label arrives later, so the text is awaited rather than asserted.
        BiographyActivity biography = Robolectric.buildActivity(BiographyActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BiographyActivity.class)
                .putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", "2")
                .putExtra("com.minovex.pp.PLUSPLUS_SKU", "chr_bella")).setup().get();
        Button buy = biography.findViewById(R.id.buy_button);
        Button trial = biography.findViewById(R.id.biography_trial_button);
        await(() -> buy.getText().toString().equals("Buy Bella for $4.99"));

        buy.performClick();
        // The flow takes both buttons; the stand-in's USER_CANCELED gives them back.
        for (long deadline = System.currentTimeMillis() + 10_000; trial.isEnabled(); ) {
            // Fails after 10 seconds if the trial button never turns disabled.
            assertTrue("buttons not disabled", System.currentTimeMillis() < deadline);
            // When the main looper is idle, the work is still running on another thread, so the
            // loop sleeps briefly. Otherwise it runs one posted task at a time, so the disabled
            // state can be seen before the cancellation enables the buttons again; idle() would
            // run through both steps in one go.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // The loop stops the moment the trial button is disabled, and the buy button must be
        // disabled at that same moment.
        assertFalse(buy.isEnabled());
        await(() -> buy.isEnabled() && trial.isEnabled());
        // A cancelled purchase leaves the character at CAN_TRIAL and starts no activity.
        assertEquals("CAN_TRIAL", state("2"));
        assertNull(shadowOf(biography).getNextStartedActivity());

        // The same click, now paid, completes: the biography finishes, the state becomes UNLOCKED,
        // and the chat for character 2 is the next activity started.
        setPaid(true);
        buy.performClick();
        await(() -> biography.isFinishing());
        assertEquals("UNLOCKED", state("2"));
        Intent chat = shadowOf(biography).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID"));
    }

    @Test
    public void aBiographyClosedBeforeItsCharacterLoadsIsLeftAlone() throws Exception {
        BiographyActivity biography = Robolectric.buildActivity(BiographyActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BiographyActivity.class)
                .putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", "2")).create().destroy().get();
        // The sleep lets the background load finish, and idle() then runs whatever it posted to
        // the main thread. An empty name shows that the destroyed screen was never filled in.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) biography.findViewById(R.id.Biography_Name)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOwnedPurchaseIsRestoredOnANewInstall() throws Exception {
        // The account already owns Clara (3, locked), bought and acknowledged before this install.
        setPaid(true);
        // Purchase's private (String, String, boolean) constructor, reached by reflection, builds
        // the planted purchase.
        Constructor<Purchase> purchase = Purchase.class.getDeclaredConstructor(String.class, String.class, boolean.class);
        purchase.setAccessible(true);
        Field owned = BillingClient.class.getDeclaredField("owned");
        owned.setAccessible(true);
        ((List<Purchase>) owned.get(null)).add(purchase.newInstance("chr_clara", "token-clara", true));
        // Before the biography opens, nothing has unlocked character 3 yet.
        assertEquals("LOCKED", state("3"));

        BiographyActivity biography = Robolectric.buildActivity(BiographyActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), BiographyActivity.class)
                .putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", "3")
                .putExtra("com.minovex.pp.PLUSPLUS_SKU", "chr_clara")).setup().get();
        // No buy click follows, so the move from LOCKED to UNLOCKED and the finish come only from
        // the planted owned purchase.
        await(() -> biography.isFinishing() && "UNLOCKED".equals(state("3")));
        assertEquals("3", shadowOf(biography).getNextStartedActivity().getStringExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID"));
    }

    @Test
    public void aPurchaseInTheChatAfterTheTrialLetsTheStoryGoOn() throws Exception {
        // The player name is set before any message is recorded.
        GameConfiguration.INSTANCE.setPlayerName("Paula");
        ConversationActivity chat = openChat();
        fire("b1");
        LinearLayout replies = chat.findViewById(R.id.conversation_fragment_player_responses_view);
        // After b1 the chat lists two replies; clicking the first one answers it.
        await(() -> replies.getChildCount() == 2);
        replies.getChildAt(0).performClick();
        fire("b5");
        TextView trialBubble = chat.findViewById(R.id.conversation_fragment_trial_buy_bubble);
        Button buy = chat.findViewById(R.id.buy_button);
        await(() -> trialBubble.getVisibility() == View.VISIBLE && buy.isEnabled());
        // State and label are joined so that a single assert checks both.
        assertEquals("TRIAL_FINISHED|Buy Bella for $4.99", state("2") + "|" + buy.getText());

        setPaid(true);
        buy.performClick();
        // After the paid click, both the trial bubble and the buy button are hidden, and the
        // character is back at STARTED.
        await(() -> trialBubble.getVisibility() == View.GONE && buy.getVisibility() == View.GONE);
        assertEquals("STARTED", state("2"));

        // The second conversation follows the first in the open chat.
        await(() -> PendingInteractionFactory.getByCharacterId("2") != null);
        assertEquals("b6", PendingInteractionFactory.getByCharacterId("2").interaction_id);
        // Firing b6 records it, and the text of the last history row shows that the second
        // conversation went on.
        fire("b6");
        List<PreviousInteractionFactory> history = PreviousInteractionFactory.getAll("2");
        assertEquals("So glad you stayed!", history.get(history.size() - 1).content);
    }

    @Test
    public void aPaidStoryFromItsBiographyIsReportedBoughtAndOpens() throws Exception {
        // The socket connects first, so the story list is present before the biography opens.
        PlelariousWebSocket socket = connect();
        try {
            SocketBiographyActivity biography = Robolectric.buildActivity(SocketBiographyActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), SocketBiographyActivity.class)
                    .putExtra("com.minovex.pp.PLUSPLUS_STORY_ID", "leo")
                    .putExtra("com.minovex.pp.PLUSPLUS_SKU", "story_leo")).setup().get();
            Button buy = biography.findViewById(R.id.buy_button);
            // The button turns enabled only once the price has loaded, and then the label is
            // checked.
            await(() -> buy.isEnabled());
            assertEquals("Buy Leo for $4.99", buy.getText().toString());

            setPaid(true);
            buy.performClick();
            // CREATE_BOUGHT_STORY unlocks the story on the server, and the chat opens.
            await(() -> biography.isFinishing());
            // story(socket, "leo") reads the story's state as the socket last reported it.
            assertEquals(StoryState.UNLOCKED, story(socket, "leo").storyState);
            assertEquals(SocketConversationActivity.class.getName(),
                    shadowOf(biography).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Closing the socket in finally keeps a failed assertion from leaving the
            // application's shared socket connected for the next test.
            socket.close();
        }
    }

    @Test
    public void aPurchaseInAStoryChatAfterTheTrialLetsTheStoryGoOn() throws Exception {
        PlelariousWebSocket socket = connect();
        try {
            // The chat is opened directly with the story's sku, so it can sell without going
            // through the biography.
            SocketConversationActivity chat = Robolectric.buildActivity(SocketConversationActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), SocketConversationActivity.class)
                    .putExtra("com.minovex.pp.PLUSPLUS_STORY_ID", "ivy")
                    .putExtra("com.minovex.pp.PLUSPLUS_SKU", "story_ivy")).setup().get();
            LinearLayout choices = chat.findViewById(R.id.conversation_fragment_player_responses_view);
            // Waits until both choices are shown; the first one is then picked.
            await(() -> choices.getVisibility() == View.VISIBLE && choices.getChildCount() == 2);
            choices.getChildAt(0).performClick();
            Button buy = chat.findViewById(R.id.buy_button);
            // Once the server marks the trial finished, the chat's buy button must turn enabled
            // and visible.
            await(() -> story(socket, "ivy", ivy -> ivy.storyState == StoryState.TRIAL_FINISHED) && buy.isEnabled());
            assertEquals(View.VISIBLE, buy.getVisibility());

            setPaid(true);
            buy.performClick();
            // Buying moves the story to UNLOCKED and hides the button. The next line must then
            // arrive over the socket, and the chat stays open, unlike the biography.
            await(() -> story(socket, "ivy", ivy -> ivy.storyState == StoryState.UNLOCKED) && buy.getVisibility() == View.GONE);
            await(() -> story(socket, "ivy", ivy -> "Happy, then. Here goes the chorus.".equals(ivy.lastMessage)));
            assertFalse(chat.isFinishing());
        } finally {
            socket.close();
        }
    }

    /**
     * Opens character 2's chat with setup(), with no sku extra.
     */
    private static ConversationActivity openChat() {
        return Robolectric.buildActivity(ConversationActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("com.minovex.pp.PLUSPLUS_CHARACTER_ID", "2")).setup().get();
    }

    /** What the alarm of Bella's pending interaction does when it goes off. */
    private static void fire(String interactionId) {
        // The receiver is called directly, so no alarm has to be scheduled for the interaction.
        new NpcInteractionAlarmBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("character_id", "2").putExtra("interaction_id", interactionId));
        // idle() runs everything the receiver posted to the main thread, so the test sees its
        // effects as soon as fire returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String state(String characterId) {
        // Each call reads game_state fresh from Room, so it reflects writes made on other threads
        // by the time it runs.
        return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(characterId).game_state;
    }

    private static PlelariousWebSocket connect() throws InterruptedException {
        // This is the application's own socket, so it is the same connection the activities use.
        PlelariousWebSocket socket = ((PPApplication) RuntimeEnvironment.getApplication()).socket;
        socket.connect("en", null, "Bo");
        // The socket is returned only once three conversations are listed, which shows the
        // connection has delivered its first data.
        await(() -> socket.conversations.getValue().size() == 3);
        return socket;
    }
}
