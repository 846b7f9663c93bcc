/*
 * Checks the conversation list against a scripted story server. Before each test a MockWebServer
 * listens on a port picked once per class, which pp.socketUrl points the app's socket at. It
 * records each request path and each received frame, and answers a snapshot request with STORIES.
 * The tests check how bundled characters and server stories merge into one list and where a tap
 * leads, and check the name prompt. They also check that the player name reaches the server before
 * the socket opens and after a reconnect, the last against StoryServer on the same port.
 */
package com.minovex.pp.ui;

import static com.minovex.pp.PlelariousWebSocketTest.await;
import static com.minovex.pp.PlelariousWebSocketTest.story;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.pp.PPApplication;
import com.minovex.pp.PlelariousWebSocket;
import com.minovex.pp.R;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.storyserver.StoryServer;
import com.minovex.pp.util.GameConfiguration;
import com.minovex.pp.util.Globals;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {
    /**
     * A snapshot with two stories: an unlocked one with a last message and two unread, and a trial
     * one with an empty last message; they become rows 3 and 4 of the list.
     */
    private static final String STORIES = "{\"type\":\"GET_CONVERSATIONS_SNAPSHOT\",\"code\":200,\"uuid\":\"u\",\"payload\":["
            + "{\"storyId\":\"s1\",\"sku\":\"story_one\",\"name\":\"Sam\",\"lastMessage\":\"Hello\",\"lastMessageTime\":1.0E9,\"unreadCount\":2,\"storyState\":\"UNLOCKED\"},"
            + "{\"storyId\":\"s2\",\"sku\":\"story_two\",\"name\":\"Tess\",\"lastMessage\":\"\",\"lastMessageTime\":0,\"unreadCount\":0,\"storyState\":\"CAN_TRIAL\"}]}";
    /**
     * Shared by both kinds of server in this class, since the socket URL is fixed once in a system
     * property.
     */
    private static int sPort;
    private static String sOldUrl;

    private MockWebServer mServer;
    /**
     * Thread-safe lists: the server adds to them on its own threads while the test thread reads
     * them through await().
     */
    private final List<String> mRequests = new CopyOnWriteArrayList<>();
    private final List<String> mFrames = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void pointTheSocketAtThisMachine() throws Exception {
        // Binding to port 0 lets the system choose a free port; the socket is closed at once so
        // the servers can bind that port later.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            sPort = free.getLocalPort();
        }
        // setProperty returns the earlier value, kept so the class can restore it afterwards.
        sOldUrl = System.setProperty("pp.socketUrl", "ws://127.0.0.1:" + sPort + "/websocket");
    }

    @AfterClass
    public static void restoreSocketUrl() {
        if (sOldUrl == null) System.clearProperty("pp.socketUrl"); else System.setProperty("pp.socketUrl", sOldUrl);
    }

    @Before
    public void startStoryServer() throws Exception {
        mServer = new MockWebServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path of the upgrade request carries the connection's query parameters,
                // checked in the first test.
                mRequests.add(request.getPath());
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        mFrames.add(text);
                        // Only the snapshot request gets an answer; every other frame is just
                        // recorded.
                        if (text.contains("GET_CONVERSATIONS_SNAPSHOT")) webSocket.send(STORIES);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Answers the client's close with the normal closure code so the close
                        // completes.
                        webSocket.close(1000, null);
                    }
                });
            }
        });
        mServer.start(InetAddress.getByName("127.0.0.1"), sPort);
    }

    @After
    public void stopStoryServer() throws Exception {
        ((PPApplication) RuntimeEnvironment.getApplication()).socket.close();
        mServer.shutdown();
    }

    @Test
    public void listShowsCharactersAndStoriesAndOpensTheRightScreen() {
        // With a name already set, no prompt dialog appears, as the null check below confirms.
        GameConfiguration.INSTANCE.setPlayerName("Paula");
        ConversationListActivity activity = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Bundled Anna, Bella (trial), Clara (locked), then the server's two stories; no dialog.
        await(() -> list.getAdapter().getItemCount() == 5);
        assertNull(ShadowDialog.getLatestDialog());
        // A layout pass gives the list bound rows, so holders for all five positions can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Name and second line per row: an empty line for the unlocked bundled character, status
        // text for the trial and locked ones, and the server's lastMessage for the unlocked story.
        String[][] rows = {{"Anna", ""}, {"Bella", "Free trial available"}, {"Clara", "Locked"}, {"Sam", "Hello"}, {"Tess", "Free trial available"}};
        for (int i = 0; i < rows.length; i++) {
            ConversationViewHolder row = (ConversationViewHolder) list.findViewHolderForAdapterPosition(i);
            assertEquals(rows[i][0], row.name.getText().toString());
            assertEquals(rows[i][1], row.lastMessage.getText().toString());
        }
        // The unread count of the first server story, taken from unreadCount in STORIES.
        assertEquals("2", ((ConversationViewHolder) list.findViewHolderForAdapterPosition(3)).messageCount.getText().toString());

        // Position, expected activity, id extra key, id and SKU. Bundled characters pass a
        // character id and server stories a story id; the unlocked character and the unlocked
        // story open a chat, the rest a biography.
        Object[][] taps = {
                {0, ConversationActivity.class, Globals.EXTRA_PLUSPLUS_CHARACTER_ID, "1", "chr_anna"},
                {1, BiographyActivity.class, Globals.EXTRA_PLUSPLUS_CHARACTER_ID, "2", "chr_bella"},
                {2, BiographyActivity.class, Globals.EXTRA_PLUSPLUS_CHARACTER_ID, "3", "chr_clara"},
                {3, SocketConversationActivity.class, Globals.EXTRA_PLUSPLUS_STORY_ID, "s1", "story_one"},
                {4, SocketBiographyActivity.class, Globals.EXTRA_PLUSPLUS_STORY_ID, "s2", "story_two"}};
        for (Object[] tap : taps) {
            list.findViewHolderForAdapterPosition((Integer) tap[0]).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // tap.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) tap[1]).getName(), next.getComponent().getClassName());
            assertEquals(tap[3], next.getStringExtra((String) tap[2]));
            assertEquals(tap[4], next.getStringExtra(Globals.EXTRA_PLUSPLUS_SKU));
        }

        // Opened from a notification: the character's chat opens at once.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), ConversationListActivity.class)
                .putExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID, "1");
        ConversationListActivity second = Robolectric.buildActivity(ConversationListActivity.class, fromNotification).setup().get();
        Intent chat = shadowOf(second).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra(Globals.EXTRA_PLUSPLUS_CHARACTER_ID));
        // The socket of the application was connected once, with the language and the player name.
        assertEquals(1, mRequests.size());
        assertTrue(mRequests.get(0), mRequests.get(0).contains("language=en") && mRequests.get(0).contains("displayName=Paula"));
    }

    @Test
    public void namePromptStoresANameAndRefusesAnEmptyOne() {
        PPApplication app = (PPApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(ConversationListActivity.class).setup();
        // The dialog is read only after the socket has opened.
        await(() -> app.socket.hasOpened.get());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // A name of blanks only is refused: the dialog stays up and no name is stored.
        dialog.getInputEditText().setText("   ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(GameConfiguration.INSTANCE.isPlayerNameSet());

        dialog.getInputEditText().setText("Alice");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Alice", GameConfiguration.INSTANCE.getPlayerName());
        // The open socket is told the new name.
        await(() -> mFrames.stream().anyMatch(f -> f.contains("CHANGE_DISPLAY_NAME") && f.contains("Alice")));
    }

    @Test
    public void theGivenNameReachesTheStoryServerBeforeTheSocketOpensAndAfterADrop() throws Exception {
        // Offline at the first start: the socket fails and tries again five seconds later.
        mServer.shutdown();
        PlelariousWebSocket socket = ((PPApplication) RuntimeEnvironment.getApplication()).socket;
        Robolectric.buildActivity(ConversationListActivity.class).setup();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Alice");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The name is stored while no connection has opened yet.
        assertFalse(socket.hasOpened.get());

        StoryServer storyServer = new StoryServer();
        // Started on the same port the socket URL names, so the next attempt reaches it.
        storyServer.start(sPort);
        try {
            await(() -> socket.hasOpened.get());
            socket.createStartedStory("maya");
            // The new story's greeting uses the name given while offline, so the name reached the
            // server with the connection.
            await(() -> story(socket, "maya", maya -> "Hi Alice, is anyone out there?".equals(maya.lastMessage)));

            // A new name, then the connection drops: the stand-in comes back with its players.
            socket.changeDisplayName("Alicia");
            // Kept to compare by reference: a different object means a new snapshot arrived after
            // the reconnect.
            UIConversation beforeDrop = story(socket, "maya");
            storyServer.shutdown();
            storyServer.start(sPort);
            // The reconnected socket asks for a fresh snapshot.
            await(() -> story(socket, "maya") != beforeDrop);
            socket.restartStory("maya");
            // Restarting the story yields a greeting with the changed name, so the change survived
            // the drop.
            await(() -> story(socket, "maya", maya -> "Hi Alicia, is anyone out there?".equals(maya.lastMessage)));
        } finally {
            // Closing both in finally frees the port even when an await fails.
            socket.close();
            storyServer.shutdown();
        }
    }
}
