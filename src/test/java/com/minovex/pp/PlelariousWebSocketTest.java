/*
 * Tests PlelariousWebSocket, the client that keeps a list of story conversations and one chat room
 * per story. One test plays a whole story against a StoryServer that is started once for the class
 * and published through the pp.socketUrl system property. Two tests feed hand-written frames
 * straight into handle() and inspect the socket's rooms and conversations. Two use an OkHttp
 * MockWebServer to check the connection URL and the reconnect. The await and story helpers poll,
 * because frames arrive on network threads and LiveData values land on the paused main looper.
 */
package com.minovex.pp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.UIChatMessage;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.storyserver.StoryServer;
import com.minovex.pp.util.GameConfiguration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PlelariousWebSocketTest {
    /**
     * Shared by every test in the class; it lives from startStoryServer to stopStoryServer.
     */
    private static StoryServer server;

    @BeforeClass
    public static void startStoryServer() throws IOException {
        server = new StoryServer();
        // start() returns the server's URL. It is set before any test runs so that the
        // application's socket, used in playsAStoryWithTheStoryServer, connects to this server.
        System.setProperty("pp.socketUrl", server.start());
    }

    @AfterClass
    public static void stopStoryServer() throws IOException {
        // The property is cleared first, so that later test classes in the same JVM do not read
        // the URL of a server that is being shut down.
        System.clearProperty("pp.socketUrl");
        server.shutdown();
    }

    /** Runs the main looper (where LiveData posts and layout passes land) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // There are at most 500 rounds, each advancing looper time by 20 ms and sleeping 20 ms of
        // real time, about ten seconds in all. The condition is checked only after an idle, so
        // even a condition that already holds costs one round.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives the socket's network threads time to deliver frames that no
                // amount of looper idling can bring in.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Failing with an AssertionError ends a test that would otherwise poll forever.
        throw new AssertionError("Timed out");
    }

    /** The socket's conversation of a story, or null while the socket has none. */
    public static UIConversation story(PlelariousWebSocket socket, String storyId) {
        // Reads the socket's _conversations list directly, not the conversations LiveData, and
        // returns the first conversation whose storyId matches.
        for (UIConversation conversation : socket._conversations) {
            if (conversation.storyId.equals(storyId)) {
                return conversation;
            }
        }
        return null;
    }

    /** Whether the socket holds a conversation of the story that meets the test; a snapshot may empty the list meanwhile. */
    public static boolean story(PlelariousWebSocket socket, String storyId, Predicate<UIConversation> test) {
        UIConversation conversation = story(socket, storyId);
        return conversation != null && test.test(conversation);
    }

    static String frame(String json) {
        // Every single quote becomes a double quote, so {'type':'X'} becomes {"type":"X"}. Frame
        // text therefore cannot contain an apostrophe.
        return json.replace('\'', '"');
    }

    private static List<String> contents(UIChatRoom room) {
        List<String> contents = new ArrayList<>();
        for (UIChatMessage message : room.messages) {
            // Each line reads as "authorId: content", for example "maya: Hi Bo, is anyone out
            // there?", which is the form the finished-story assertion compares against.
            contents.add(message.authorId + ": " + message.content);
        }
        return contents;
    }

    @Test
    public void playsAStoryWithTheStoryServer() throws Exception {
        // The app's own socket, pointed at the stand-in through the pp.socketUrl setting.
        PlelariousWebSocket socket = ((PPApplication) RuntimeEnvironment.getApplication()).socket;
        // The arguments are language, token and display name, matching the query parameters
        // checked in urlCarriesTokenAndNameOnlyWhenGiven. With a null token the server issues one,
        // which the assertion below expects to be stored.
        socket.connect("en", null, "Bo");
        try {
            // The server's conversation snapshot lists three stories.
            await(() -> socket.conversations.getValue().size() == 3);
            assertNotNull(GameConfiguration.INSTANCE.getToken());

            LiveData<UIChatRoom> room = socket.createOrGetRoomSubject("maya");
            socket.getRoomSnapshot("maya");
            await(() -> room.getValue() != null);
            // Starting the story yields maya's opening line and a decision; waiting for the
            // decision is what shows that the start was processed.
            socket.createStartedStory("maya");
            await(() -> room.getValue().decision != null);
            assertEquals(StoryState.STARTED, room.getValue().storyState);

            // Option 1 is "Who is this?". Afterwards the room holds three messages (greeting,
            // reply, answer) and a new decision.
            socket.createUserChoice("maya", room.getValue().decision.interactionId, 1);
            await(() -> room.getValue().messages.size() == 3 && room.getValue().decision != null);
            // That reply also changed maya's picture on the server, and the room serves the
            // updated URL.
            assertTrue(room.getValue().getProfilePicture("maya").endsWith("/pictures/maya_lamp.png"));

            // Option 0, "What do you see?", leads to the last line and the FINISHED state.
            socket.createUserChoice("maya", room.getValue().decision.interactionId, 0);
            await(() -> room.getValue().storyState == StoryState.FINISHED);
            UIChatRoom finished = room.getValue();
            assertEquals(List.of(
                    "maya: Hi Bo, is anyone out there?",
                    "[PLAYER_ID]: Who is this?",
                    "maya: You said \"Who is this?\". Good, the radio works.",
                    "[PLAYER_ID]: What do you see?",
                    "maya: Only the sea, and a ship far away. Thanks for the company, Bo."), contents(finished));
            // A finished story leaves no decision pending.
            assertNull(finished.decision);

            UIConversation conversation = story(socket, "maya");
            // The conversation's lastMessage follows the room's newest message.
            assertEquals("Only the sea, and a ship far away. Thanks for the company, Bo.", conversation.lastMessage);
            assertEquals(StoryState.FINISHED, conversation.storyState);
            // The server counts the three lines as unread until the read mark.
            socket.requestConversationsSnapshot();
            await(() -> story(socket, "maya", maya -> maya.unreadCount == 3));
            // Marking the story read brings the server's count from 3 down to 0, which the next
            // snapshot shows.
            socket.createConversationRead("maya");
            await(() -> story(socket, "maya", maya -> maya.unreadCount == 0));
        } finally {
            // Closing in finally stops this socket even when an assertion fails midway.
            socket.close();
        }
    }

    @Test
    public void framesUpdateRoomsAndConversations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // connect is never called, so nothing is dialled; frames go straight to handle() on this
        // thread.
        PlelariousWebSocket s = new PlelariousWebSocket(context, "ws://127.0.0.1:9/websocket", BuildConfig.APP_TYPE);
        LiveData<UIChatRoom> subject = s.createOrGetRoomSubject("a");

        // Snapshot of two stories; story a starts with 2 unread messages and no last message.
        s.handle(frame("{'type':'GET_CONVERSATIONS_SNAPSHOT','payload':[{'storyId':'a','storyState':'CAN_TRIAL','unreadCount':2},"
                + "{'storyId':'b','storyState':'UNLOCKED'}]}"));
        // The room snapshot for a holds message m1 with sequence 1, character c with picture p1,
        // and decision d2 with sequence 2.
        s.handle(frame("{'type':'GET_ROOM_SNAPSHOT','payload':{'storyId':'a','roomPicture':'p1','storyState':'CAN_TRIAL',"
                + "'messages':[{'authorId':'c','content':'hello','contentType':'TEXT','interactionId':'m1','timestamp':5,'sequenceNumber':1}],"
                + "'characters':[{'characterId':'c','profilePicture':'p1'}],"
                + "'decision':{'sequenceNumber':2,'interactionId':'d2','options':[{'caption':'yes'}]}}}"));
        UIChatRoom room = s._rooms.get("a");
        // The room snapshot also filled a's conversation entry: last message "hello", time 5 as a
        // double, and the room picture p1.
        UIConversation a = s._conversations.get(0);
        assertEquals(2, s._conversations.size());
        assertEquals("hello", a.lastMessage);
        assertEquals(5.0, a.lastMessageTime, 0);
        assertEquals("p1", a.profilePicture);

        // An older decision is ignored; a repeated message is dropped.
        s.handle(frame("{'type':'CHAT_CHOICE_RESPONSE','payload':{'storyId':'a','sequenceNumber':1,'interactionId':'d1','options':[]}}"));
        // The decision with sequence 1 is older than the stored one with sequence 2, so d2 and its
        // "yes" option remain.
        assertEquals("d2", room.decision.interactionId);
        assertEquals("yes", room.decision.options.get(0).caption);
        // This message has the same sequence number (1) as the stored m1, so its content "again"
        // is not added.
        s.handle(frame("{'type':'CHAT_MESSAGE_RESPONSE','payload':{'storyId':'a','authorId':'c','content':'again','contentType':'TEXT',"
                + "'interactionId':'m1','timestamp':6,'sequenceNumber':1}}"));
        assertEquals(1, room.messages.size());

        // A newer message clears the decision and moves the trigger time; a picture is named as such.
        s.handle(frame("{'type':'CHAT_MESSAGE_RESPONSE','payload':{'storyId':'a','authorId':'c','content':'u','contentType':'IMAGE',"
                + "'interactionId':'m3','timestamp':9,'sequenceNumber':3,'nextTriggerTime':20}}"));
        // Sequence 3 is newer than the decision's 2, so the message is added and the decision
        // cleared; nextTriggerTime 20 becomes the room's triggerTime.
        assertEquals(2, room.messages.size());
        assertNull(room.decision);
        assertEquals(20.0, room.triggerTime, 0);
        // For an IMAGE message the conversation shows the localized picture label, not the content
        // "u".
        assertEquals(context.getString(R.string.picture_message), a.lastMessage);
        assertEquals(9.0, a.lastMessageTime, 0);

        // A picture change for an unknown character leaves the room's characters alone.
        s.handle(frame("{'type':'UPDATE_CHARACTER_PICTURE_RESPONSE','payload':{'storyId':'a','characterId':'zz','profilePicture':'p9'}}"));
        assertEquals("p1", room.getProfilePicture("c"));
        // Character c is known, so both its room picture and the conversation picture change to
        // p2.
        s.handle(frame("{'type':'UPDATE_CHARACTER_PICTURE_RESPONSE','payload':{'storyId':'a','characterId':'c','profilePicture':'p2'}}"));
        assertEquals("p2", room.getProfilePicture("c"));
        assertEquals("p2", a.profilePicture);

        // The payload's unreadCount of 0 replaces the 2 from the first snapshot.
        s.handle(frame("{'type':'CREATE_CONVERSATION_READ','payload':{'storyId':'a','unreadCount':0}}"));
        assertEquals(0, a.unreadCount);

        // handle() posts LiveData values, which arrive only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows the posted values are the very objects handle() changed, not copies.
        assertSame(room, subject.getValue());
        assertSame(a, s.conversations.getValue().get(0));
    }

    @Test
    public void storyStatesTokenAndErrors() throws Exception {
        PlelariousWebSocket s = new PlelariousWebSocket(RuntimeEnvironment.getApplication(),
                "ws://127.0.0.1:9/websocket", BuildConfig.APP_TYPE);
        // A conversation and an empty room in CAN_TRIAL, the state in which inTrial() is true.
        s.handle(frame("{'type':'GET_CONVERSATIONS_SNAPSHOT','payload':[{'storyId':'a','storyState':'CAN_TRIAL'}]}"));
        s.handle(frame("{'type':'GET_ROOM_SNAPSHOT','payload':{'storyId':'a','storyState':'CAN_TRIAL','messages':[],'characters':[]}}"));
        UIChatRoom room = s._rooms.get("a");
        assertTrue(room.inTrial());

        // Each row is a frame and the state expected afterwards, applied in order to the same
        // story. KEEP_ALIVE and a CREATE_USER_CHOICE with a null payload leave the state as it
        // was; TRIAL_OVER and STORY_OVER set TRIAL_FINISHED and FINISHED without naming a state;
        // RESTART_STORY moves UNLOCKED back to STARTED.
        String[][] steps = {
                {"{'type':'CREATE_STARTED_STORY','payload':{'storyId':'a','storyState':'TRIAL_STARTED'}}", "TRIAL_STARTED"},
                {"{'type':'KEEP_ALIVE','payload':{'storyId':'a'}}", "TRIAL_STARTED"},
                {"{'type':'TRIAL_OVER','payload':{'storyId':'a'}}", "TRIAL_FINISHED"},
                {"{'type':'CREATE_BOUGHT_STORY','payload':{'storyId':'a','storyState':'UNLOCKED'}}", "UNLOCKED"},
                {"{'type':'RESTART_STORY','payload':{'storyId':'a'}}", "STARTED"},
                {"{'type':'CREATE_USER_CHOICE','payload':null}", "STARTED"},
                {"{'type':'STORY_OVER','payload':{'storyId':'a'}}", "FINISHED"},
        };
        for (String[] step : steps) {
            s.handle(frame(step[0]));
            // The frame text serves as the failure message, so a failure names the step. The room
            // and the conversation must agree on every step.
            assertEquals(step[0], StoryState.valueOf(step[1]), room.storyState);
            assertEquals(step[0], StoryState.valueOf(step[1]), s._conversations.get(0).storyState);
        }
        assertFalse(room.inTrial());

        s.handle(frame("{'type':'REGISTER_RESPONSE','payload':{'token':'t-42'}}"));
        // The token goes into the GameConfiguration singleton, which holds state across tests.
        assertEquals("t-42", GameConfiguration.INSTANCE.getToken());

        // An ERROR frame is accepted without throwing.
        s.handle(frame("{'code':400,'type':'ERROR','payload':{'errorType':'UNKNOWN_STORY','message':'no'}}"));
        RuntimeException unknown = assertThrows(RuntimeException.class,
                () -> s.handle(frame("{'type':'NEW_THING','payload':{}}")));
        assertEquals("Unsupported type = NEW_THING", unknown.getMessage());
        // Malformed text is passed without frame(); the parser's JsonProcessingException comes out
        // unwrapped.
        assertThrows(JsonProcessingException.class, () -> s.handle("{not json"));
    }

    @Test
    public void urlCarriesTokenAndNameOnlyWhenGiven() throws Exception {
        MockWebServer web = new MockWebServer();
        // Answering the client's close keeps the close handshake from hanging when the sockets are
        // closed in finally.
        WebSocketListener closesBack = new WebSocketListener() {
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        };
        // One upgrade is queued per socket; MockWebServer serves queued responses in order.
        web.enqueue(new MockResponse().withWebSocketUpgrade(closesBack));
        web.enqueue(new MockResponse().withWebSocketUpgrade(closesBack));
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = "ws://127.0.0.1:" + web.getPort() + "/websocket";
        Context context = RuntimeEnvironment.getApplication();
        // The third constructor argument comes back as the storyCategories query parameter.
        PlelariousWebSocket named = new PlelariousWebSocket(context, base, "GIRLFRIEND");
        PlelariousWebSocket anonymous = new PlelariousWebSocket(context, base, "GIRLFRIEND");
        try {
            // "Jo & Al" contains a space and an ampersand; queryParameter decodes it, so the
            // assertion shows the name survives URL encoding.
            named.connect("en", "tok", "Jo & Al");
            HttpUrl url = web.takeRequest().getRequestUrl();
            assertEquals("/websocket", url.encodedPath());
            assertEquals("en", url.queryParameter("language"));
            assertEquals("ANDROID", url.queryParameter("platform"));
            assertEquals("GIRLFRIEND", url.queryParameter("storyCategories"));
            assertEquals("tok", url.queryParameter("token"));
            assertEquals("Jo & Al", url.queryParameter("displayName"));

            anonymous.connect("de", null, null);
            url = web.takeRequest().getRequestUrl();
            assertEquals("de", url.queryParameter("language"));
            // With a null token and a null name, those parameters are left out entirely rather
            // than sent empty, and the three that remain keep this order.
            assertEquals(List.of("language", "platform", "storyCategories"), new ArrayList<>(url.queryParameterNames()));
        } finally {
            named.close();
            anonymous.close();
            web.shutdown();
        }
    }

    @Test
    public void reconnectSendsTheTokenTheServerIssued() throws Exception {
        MockWebServer web = new MockWebServer();
        // A 500 in answer to the first request makes the upgrade fail and sets off the reconnect.
        web.enqueue(new MockResponse().setResponseCode(500));
        web.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
            }
        }));
        web.start(InetAddress.getByName("127.0.0.1"), 0);
        PlelariousWebSocket s = new PlelariousWebSocket(RuntimeEnvironment.getApplication(),
                "ws://127.0.0.1:" + web.getPort() + "/websocket", BuildConfig.APP_TYPE);
        try {
            // The first connection fails; the socket waits five seconds, then connects again.
            s.connect("en", null, "Jo");
            // The token is handed to the socket between the failed attempt and the retry.
            s.handle(frame("{'type':'REGISTER_RESPONSE','payload':{'token':'t-9'}}"));
            assertNull(web.takeRequest().getRequestUrl().queryParameter("token"));
            // The retry is awaited for up to 20 seconds and must carry t-9, the token issued after
            // the first request.
            assertEquals("t-9", web.takeRequest(20, TimeUnit.SECONDS).getRequestUrl().queryParameter("token"));
        } finally {
            s.close();
            web.shutdown();
        }
    }
}
