/*
 * OkHttp WebSocket listener for the chat server. It connects with language, platform, story
 * category and an optional token and display name in the query string, and it sends requests built
 * by MessageCreator. Each incoming text frame is parsed into a WsServerMessage and dispatched by
 * its type string. The results are cached in _rooms (keyed by story ID) and _conversations, and
 * published through the conversations LiveData and the per-story roomSubjects with postValue,
 * because callbacks arrive off the main thread. connect(language, token, displayName) must run
 * before any send or close, since socket stays null until then; after a failure it waits five
 * seconds and reconnects with the stored values.
 */
package com.minovex.pp;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.minovex.pp.model.websocket.ChatChoiceResponse;
import com.minovex.pp.model.websocket.ChatMessageResponse;
import com.minovex.pp.model.websocket.CreateBoughtStoryResponse;
import com.minovex.pp.model.websocket.CreateConversationReadResponse;
import com.minovex.pp.model.websocket.CreateStartedStoryResponse;
import com.minovex.pp.model.websocket.ErrorResponse;
import com.minovex.pp.model.websocket.GetConversationsSnapshot;
import com.minovex.pp.model.websocket.GetRoomSnapshot;
import com.minovex.pp.model.websocket.RegisterResponse;
import com.minovex.pp.model.websocket.RestartStoryResponse;
import com.minovex.pp.model.websocket.StoryOverResponse;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.TrialOverResponse;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.model.websocket.UpdateCharacterPictureResponse;
import com.minovex.pp.model.websocket.WsServerMessage;
import com.minovex.pp.util.GameConfiguration;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import cz.msebera.android.httpclient.client.utils.URIBuilder;

import java.io.Closeable;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import timber.log.Timber;

public class PlelariousWebSocket extends WebSocketListener implements Closeable {
    // Connection state.
    public final AtomicBoolean hasOpened = new AtomicBoolean(false);
    /**
     * Incremented for every text frame before parsing, so frames that later fail to parse are
     * counted too.
     */
    public final AtomicInteger messagesReceived = new AtomicInteger(0);

    // Handle the message parsing in here.
    private final ObjectMapper mapper;

    // These are the things required to actually create
    // the socket.
    private final String baseUrl;
    /**
     * Sent as the storyCategories query parameter.
     */
    private final String appType;
    /**
     * Null until the first connect; each reconnect replaces it with the new socket.
     */
    private WebSocket socket;
    /**
     * language, token and displayName are kept so that reconnect() can rebuild the same URL. The
     * token can be replaced by a REGISTER_RESPONSE, and the display name by changeDisplayName.
     */
    private String language;
    private String token;
    private String displayName;

    // Passed to conversations when they absorb updates.
    private final Context context;

    // Building blocks to create other things.
    public final OkHttpClient client;

    // This is the cached state of the rooms.
    public final ConcurrentHashMap<String, UIChatRoom> _rooms = new ConcurrentHashMap<>();
    /**
     * Copy-on-write list: a reader iterating it sees a fixed snapshot while the socket thread
     * clears, refills or searches it.
     */
    public final CopyOnWriteArrayList<UIConversation> _conversations = new CopyOnWriteArrayList<>();
    /**
     * Always posted with this same list instance, so observers receive the live list itself rather
     * than a copy.
     */
    public final MutableLiveData<List<UIConversation>> conversations = new MutableLiveData<>(_conversations);

    // This is a collection of subjects that observe room state.
    public final Map<String, MutableLiveData<UIChatRoom>> roomSubjects = new ConcurrentHashMap<>();

    // Methods for generating specific messages we may want to send.
    public final MessageCreator messageCreator =  new MessageCreator();

    /**
     * Only stores configuration and builds the HTTP client; no network activity happens until
     * connect.
     */
    public PlelariousWebSocket(Context context, String baseUrl, String appType) {
        this.baseUrl = baseUrl;
        this.appType = appType;
        this.mapper = new ObjectMapper();
        this.context = context;

        this.client = new OkHttpClient.Builder().build();
    }

    /**
     * Returns the LiveData for one story and creates it on first request. If a room for that story
     * is already cached, it is posted right away so a new observer gets the current state without
     * waiting for the next update.
     */
    public LiveData<UIChatRoom> createOrGetRoomSubject(String storyId) {
        MutableLiveData<UIChatRoom> roomSubject =  roomSubjects.get(storyId);

        // Room updates reach only stories that have a subject, because notifyOfRoomChange skips
        // any story ID that was never requested here.
        if(roomSubject == null) {
            roomSubject = new MutableLiveData<>();
            roomSubjects.put(storyId, roomSubject);
        }

        // With no cached room, the subject stays empty until a GET_ROOM_SNAPSHOT for this story
        // arrives.
        UIChatRoom room = _rooms.get(storyId);
        if(room != null) {
            roomSubject.postValue(room);
        }

        return roomSubject;
    }

    public void connect(String language, String token, String displayName) {
        this.language = language;
        this.token = token;
        this.displayName = displayName;

        connect();
    }

    @SuppressWarnings("SpellCheckingInspection")
    private void connect() {
        // With language en, appType X, no token and display name Sam, the query becomes
        // ?language=en&platform=ANDROID&storyCategories=X&displayName=Sam. URIBuilder encodes each
        // value.
        try {
            URIBuilder urlBuilder = new URIBuilder(baseUrl)
                    .addParameter("language", this.language)
                    .addParameter("platform", "ANDROID")
                    .addParameter("storyCategories", this.appType);

            // Token and display name are left out when null. A token saved from a
            // REGISTER_RESPONSE is included on later reconnects.
            if(this.token != null)
                urlBuilder.addParameter("token", this.token);

            if(this.displayName != null)
                urlBuilder.addParameter("displayName", this.displayName);

            String uri = urlBuilder
                    .build()
                    .toString();

            Request request = new Request.Builder()
                    .url(uri)
                    .build();

            // newWebSocket connects asynchronously and reports back through this listener's
            // callbacks; the field always points at the latest socket.
            socket = client.newWebSocket(request, this);
        }
        catch(URISyntaxException e)
        {
            // Something about the URL couldn't be parsed.
            Timber.e(e, "Failed to create the URI for some strange reason");
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Timber.d("onClosed() code = %s reason = %s", code, reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Timber.d("onClosed() code = %s reason = %s", code, reason);
    }

    /**
     * Every failure runs exactly one reconnect on the calling thread, so repeated failures retry
     * every five seconds with no attempt limit.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Timber.e(t, "onFailure()");

        reconnect();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Count the number of messages we've received.
        messagesReceived.getAndIncrement();

        Timber.d("onMessage() text = %s", text);
        // Validate / parse the message so that we can then update any relevant
        // state
        try {
            // Only the IOException from JSON parsing is caught and logged here. The
            // RuntimeException that handle throws for an unknown type is not caught.
            handle(text);
        } catch (IOException e) {
            Timber.e(e, "Failed to handle message, text = %s", text);
        }
    }

    /**
     * The snapshot request is sent on every open, including after a reconnect, so the cached
     * conversation list is refreshed each time.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Timber.d("onOpen()");

        // Set websocket opened to true
        hasOpened.set(true);

        // Get the initial state (conversations list etc)
        requestConversationsSnapshot();
    }

    @Override
    public void close() {
        // Code 1000 is a normal closure. This assumes connect has already created the socket.
        socket.close(1000, "Android client requested");
    }

    /**
     * OkHttp queues the frame. On a closing or closed socket, send returns false and the frame is
     * not delivered.
     */
    private void sendText(String text) {
        socket.send(text);
    }

    public void handle(String text) throws IOException {
        // Each case below casts to the subclass named by the type string, which relies on the
        // mapper having built that subclass.
        WsServerMessage message = mapper.readValue(text, WsServerMessage.class);

        switch(message.type) {
            // The token is saved in GameConfiguration and in the field, so the next connect or
            // reconnect puts it in the URL.
            case "REGISTER_RESPONSE": {
                RegisterResponse registerResponse = (RegisterResponse) message;
                 String token = registerResponse.payload.token;

                // Store the token issued by the server; a reconnect sends it back.
                GameConfiguration.INSTANCE.setToken(token);
                this.token = token;
                break;
            }
            // A snapshot replaces the cached room outright and is pushed to that room's observers.
            // The conversation is reposted only when absorb reports a change.
            case "GET_ROOM_SNAPSHOT": {
                GetRoomSnapshot roomSnapshot = (GetRoomSnapshot) message;
                String storyId = roomSnapshot.payload.storyId;

                // Update _rooms with the latest room. Notify everyone within the room.
                _rooms.put(storyId, roomSnapshot.payload);
                notifyOfRoomChange(roomSnapshot.payload);

                // Also update the conversation
                UIConversation conversation = getConversation(storyId);
                if( conversation != null && conversation.absorb(context, roomSnapshot.payload)) {
                    conversations.postValue(_conversations);
                }
                break;
            }
            case "CREATE_USER_CHOICE":
            case "KEEP_ALIVE": {
                // Do not handle user choice coming back from the server.
                // Also do not do anything about keep alive.
                Timber.d("Received a %s message. Doing nothing.", message.type);
                break;
            }
            case "CREATE_STARTED_STORY": {
                CreateStartedStoryResponse startedStoryResponse = (CreateStartedStoryResponse) message;
                String storyId = startedStoryResponse.payload.storyId;
                notifyOfStoryStateChange(storyId, startedStoryResponse.payload.storyState);
                break;
            }
            // The server's unread count overwrites the local one. The list is reposted even when
            // no conversation matches.
            case "CREATE_CONVERSATION_READ": {
                CreateConversationReadResponse createConversationReadResponse = (CreateConversationReadResponse) message;
                String storyId = createConversationReadResponse.payload.storyId;
                int unreadCount = createConversationReadResponse.payload.unreadCount;

                Timber.d("Received CREATE_CONVERSATION_READ with storyId = %s and unreadCount = %s", storyId, unreadCount);

                UIConversation conversation = getConversation(storyId);
                if(conversation != null)
                    conversation.unreadCount = unreadCount;

                conversations.postValue(_conversations);
                break;
            }
            // Full replacement. Between clear and addAll, a reader can briefly see an empty list.
            case "GET_CONVERSATIONS_SNAPSHOT": {
                // Grab the conversations that got returned and update the UI state accordingly.
                GetConversationsSnapshot getConversationsSnapshot = (GetConversationsSnapshot) message;
                _conversations.clear();
                _conversations.addAll(getConversationsSnapshot.payload);
                conversations.postValue(_conversations);
                break;
            }
            // The message is applied to the room only if its snapshot is cached, but it still
            // updates the conversation preview either way.
            case "CHAT_MESSAGE_RESPONSE": {
                ChatMessageResponse chatMessageResponse = (ChatMessageResponse) message;
                String storyId = chatMessageResponse.payload.storyId;

                // Get the room associated with this Story ID and update it accordingly.
                UIChatRoom room = _rooms.get(storyId);
                if(room != null)
                {
                    if(room.absorbMessage(chatMessageResponse.payload)) {
                        notifyOfRoomChange(room);
                    }
                }

                // See if the chat message should also update the conversation
                UIConversation conversation = getConversation(storyId);
                if(conversation != null) {
                    // Update the conversation to account for the new chat message
                    // being received.
                    if(conversation.absorb(context, chatMessageResponse.payload))
                        conversations.postValue(_conversations);
                }
                break;
            }
            // A choice response changes only the room; the conversation list is left untouched.
            case "CHAT_CHOICE_RESPONSE": {
                ChatChoiceResponse chatChoiceResponse = (ChatChoiceResponse) message;
                String storyId = chatChoiceResponse.payload.storyId;

                // When the ChatChoiceResponse shows up we update the appropriate room with
                // the specified choice with the information from the response.
                UIChatRoom room = _rooms.get(storyId);
                if(room != null)
                {
                    if(room.absorb(chatChoiceResponse.payload)) {
                        notifyOfRoomChange(room);
                    }
                }
                break;
            }
            // A picture update applies to both the room and the conversation, and each is posted
            // only when its absorb reports a change.
            case "UPDATE_CHARACTER_PICTURE_RESPONSE": {
                UpdateCharacterPictureResponse pictureResponse = (UpdateCharacterPictureResponse) message;
                String storyId = pictureResponse.payload.storyId;

                UIChatRoom room = _rooms.get(storyId);
                if(room != null)
                {
                    if(room.absorb(pictureResponse.payload)) {
                        notifyOfRoomChange(room);
                    }
                }

                UIConversation conversation = getConversation(storyId);
                if(conversation != null) {
                    if(conversation.absorb(pictureResponse.payload)) {
                        conversations.postValue(_conversations);
                    }
                }

                break;
            }
            case "CREATE_BOUGHT_STORY": {
                CreateBoughtStoryResponse boughtStory = (CreateBoughtStoryResponse) message;
                notifyOfStoryStateChange(boughtStory.payload.storyId, boughtStory.payload.storyState);
                break;
            }
            // The restart response sets STARTED locally instead of reading a state from the
            // payload. STORY_OVER maps to FINISHED and TRIAL_OVER maps to TRIAL_FINISHED the same
            // way.
            case "RESTART_STORY": {
                final RestartStoryResponse restartStoryResponse = (RestartStoryResponse) message;

                notifyOfStoryStateChange(restartStoryResponse.payload.storyId, StoryState.STARTED);
                break;
            }
            case "STORY_OVER": {
                final StoryOverResponse storyOver = (StoryOverResponse) message;

                notifyOfStoryStateChange(storyOver.payload.storyId, StoryState.FINISHED);
                break;
            }
            case "TRIAL_OVER": {
                final TrialOverResponse trialOver = (TrialOverResponse) message;

                notifyOfStoryStateChange(trialOver.payload.storyId, StoryState.TRIAL_FINISHED);
                break;
            }
            // Server errors are logged and recorded in Crashlytics as a non-fatal exception.
            // Nothing is thrown, so handling continues.
            case "ERROR": {
                ErrorResponse response = (ErrorResponse) message;

                // For errorType E and message M, this gives "Received ERROR, type = E message =
                // M".
                final String errorMessage = String.format(
                        "Received ERROR, type = %s message = %s",
                        response.payload.errorType,
                        response.payload.message);

                Timber.e(errorMessage);

                FirebaseCrashlytics.getInstance().recordException(
                        new RuntimeException(errorMessage));
                break;
            }
            // Any other type ends handling with a RuntimeException.
            default: {
                throw new RuntimeException("Unsupported type = " + message.type);
            }
        }
    }

    /**
     * The conversation is reposted only when its state actually differs from newState. The room
     * decides through absorb whether the state changes it.
     */
    private void notifyOfStoryStateChange(String storyId, StoryState newState) {
        final UIConversation conversation = getConversation(storyId);

        // Update the conversation bits if necessary.
        if(conversation != null && conversation.storyState != newState) {
            conversation.storyState = newState;
            conversations.postValue(_conversations);
        }

        // Notify the room if necessary.
        final UIChatRoom room = _rooms.get(storyId);
        if(room != null)
            if(room.absorb(newState))
                notifyOfRoomChange(room);
    }

    /**
     * Linear search that returns the first conversation with an equal storyId, or null when none
     * match. It calls equals on each conversation's storyId, so those must be non-null.
     */
    private UIConversation getConversation(String storyId)
    {
        for(int i = 0; i < _conversations.size(); i++)
        {
            UIConversation conversation = _conversations.get(i);

            if(conversation.storyId.equals(storyId))
                return conversation;
        }

        return null;
    }

    /**
     * Does nothing when no observer has requested a subject for this story.
     */
    private void notifyOfRoomChange(UIChatRoom chatRoom) {
        MutableLiveData<UIChatRoom> roomSubject = roomSubjects.get(chatRoom.storyId);
        if(roomSubject != null)
            roomSubject.postValue(chatRoom);
    }

    public void requestConversationsSnapshot() {
        sendText(messageCreator.getConversationsSnapshot());
    }

    /**
     * Each sender formats through messageCreator and writes to the current socket. Replies arrive
     * later in handle, which has cases with matching type names, except CREATE_USER_CHOICE, which
     * it ignores.
     */
    public void createUserChoice(String storyId, String interactionId, int choiceIndex) {
        sendText(messageCreator.createUserChoice(storyId, interactionId, choiceIndex));
    }

    public void createStartedStory(String storyId) {
        sendText(messageCreator.createStartedStory(storyId));
    }

    public void getRoomSnapshot(String storyId) {
        sendText(messageCreator.getRoomSnapshot(storyId));
    }

    public void createConversationRead(String storyId) {
        sendText(messageCreator.createConversationRead(storyId));
    }

    public void createBoughtStory(String storyId) {
        sendText(messageCreator.createBoughtStory(storyId));
    }

    public void restartStory(String storyId) {
        sendText(messageCreator.restartStory(storyId));
    }

    /**
     * The name is stored before sending, so the next reconnect URL carries it even if this frame
     * is not delivered.
     */
    public void changeDisplayName(String displayName) {
        this.displayName = displayName;
        sendText(messageCreator.changeDisplayName(displayName));
    }

    /**
     * Called from onFailure, so this blocks the OkHttp callback thread for five seconds. An
     * interrupt only prints the stack trace and then reconnects immediately with the stored
     * language, token and display name.
     */
    private void reconnect() {
        Timber.d("Sleeping for five seconds.");
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Timber.d("Reconnecting...");
        connect();
    }
}
