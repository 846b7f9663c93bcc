/*
 * STAND-IN for the online story server, which cannot be had here. It is not the real service.
 *
 * A small web-socket server on 127.0.0.1 (OkHttp's MockWebServer does the web-socket work, Jackson
 * the JSON) that answers the frames MessageCreator sends with the frames of model/websocket. The
 * story lines come from stories.json beside this file. State is kept per player token and per
 * story, and computed from what the client sends: its token, display name, choices, read marks,
 * restarts and purchases. Pictures are URLs on this server, which answers them with 404.
 *
 * Use: String url = new StoryServer().start(); ... shutdown(). Standalone: main() (see README).
 */
package com.minovex.pp.storyserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StoryServer {
    private static final String PLAYER_ID = "[PLAYER_ID]";
    private static final String STORIES_FILE = "stubs/server/com/minovex/pp/storyserver/stories.json";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, JsonNode> stories = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private MockWebServer server;
    private String pictureBase;

    public StoryServer() throws IOException {
        // A copy on the class path wins; otherwise the file beside this source, from the project dir.
        InputStream in = StoryServer.class.getResourceAsStream("stories.json");
        JsonNode root = in != null ? mapper.readTree(in) : mapper.readTree(new File(STORIES_FILE));
        for (JsonNode story : root.get("stories")) {
            stories.put(story.get("storyId").asText(), story);
        }
    }

    /** Starts on a free port and returns the socket URL, e.g. ws://127.0.0.1:41234/websocket. */
    public String start() throws IOException {
        return start(0);
    }

    public String start(int port) throws IOException {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/websocket")) {
                    return new MockResponse().withWebSocketUpgrade(new Session(request.getRequestUrl()));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        pictureBase = "http://127.0.0.1:" + server.getPort() + "/";
        return "ws://127.0.0.1:" + server.getPort() + "/websocket";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StoryServer storyServer = new StoryServer();
        String url = storyServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Story server stand-in at " + url + " (point the app at it with -Dpp.socketUrl=" + url + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                storyServer.shutdown();
            } catch (IOException ignored) {
            }
        }));
        Thread.currentThread().join();
    }

    private static class Player {
        String displayName;
        final Map<String, Run> runs = new HashMap<>();
    }

    /** One player's progress through one story. */
    private static class Run {
        final JsonNode story;
        String state;
        boolean bought;
        int step = -1;              // index of the step whose line was sent last
        boolean pausedAtTrialEnd;
        int generation;             // counts restarts, so interaction ids stay unique
        long sequence;
        int unread;
        String picture;
        String lastChoice = "";
        double triggerTime;
        List<Map<String, Object>> messages = new ArrayList<>();
        Map<String, Object> decision;

        Run(JsonNode story, String picture) {
            this.story = story;
            this.state = story.get("state").asText();
            this.picture = picture;
        }

        String storyId() {
            return story.get("storyId").asText();
        }

        boolean inTrial() {
            return !bought && "CAN_TRIAL".equals(story.get("state").asText());
        }
    }

    private class Session extends WebSocketListener {
        private final HttpUrl url;
        private Player player;

        Session(HttpUrl url) {
            this.url = url;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (StoryServer.this) {
                String token = url.queryParameter("token");
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    send(ws, "REGISTER_RESPONSE", UUID.randomUUID().toString(), map("token", token));
                }
                player = players.computeIfAbsent(token, t -> new Player());
                if (url.queryParameter("displayName") != null) {
                    player.displayName = url.queryParameter("displayName");
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (StoryServer.this) {
                String uuid = UUID.randomUUID().toString();
                try {
                    JsonNode request = mapper.readTree(text);
                    uuid = request.path("uuid").asText(uuid);
                    handle(ws, request.path("type").asText(), uuid, request.path("payload"));
                } catch (IOException | IllegalArgumentException e) {
                    error(ws, uuid, "BAD_REQUEST", e.getMessage());
                }
            }
        }

        private void handle(WebSocket ws, String type, String uuid, JsonNode payload) {
            if (type.equals("GET_CONVERSATIONS_SNAPSHOT")) {
                List<Object> conversations = new ArrayList<>();
                for (String storyId : stories.keySet()) {
                    conversations.add(conversation(run(storyId)));
                }
                send(ws, type, uuid, conversations);
                return;
            }
            if (type.equals("CHANGE_DISPLAY_NAME")) {
                player.displayName = payload.path("displayName").asText(null);
                return;
            }
            String storyId = payload.path("storyId").asText(null);
            Run run = storyId == null ? null : run(storyId);
            if (run == null && isStoryRequest(type)) {
                error(ws, uuid, "UNKNOWN_STORY", "No story with storyId = " + storyId);
                return;
            }
            switch (type) {
                case "GET_ROOM_SNAPSHOT":
                    send(ws, type, uuid, room(run));
                    break;
                case "CREATE_STARTED_STORY":
                    if (run.state.equals("CAN_TRIAL")) {
                        run.state = "TRIAL_STARTED";
                    } else if (run.state.equals("UNLOCKED")) {
                        run.state = "STARTED";
                    }
                    send(ws, type, uuid, map("storyId", storyId, "storyState", run.state));
                    if (run.step < 0) {
                        advance(ws, uuid, run);
                    }
                    break;
                case "CREATE_USER_CHOICE": {
                    Map<String, Object> decision = run.decision;
                    int index = payload.path("choiceIndex").asInt(-1);
                    List<?> options = decision == null ? null : (List<?>) decision.get("options");
                    if (decision == null || !decision.get("interactionId").equals(payload.path("interactionId").asText())
                            || index < 0 || index >= options.size()) {
                        error(ws, uuid, "INVALID_CHOICE", "No pending decision " + payload.path("interactionId").asText()
                                + " with option " + index + " in story " + storyId);
                        break;
                    }
                    send(ws, type, uuid, null);
                    run.decision = null;
                    run.lastChoice = (String) ((Map<?, ?>) options.get(index)).get("caption");
                    sendMessage(ws, uuid, run, PLAYER_ID, run.lastChoice);
                    advance(ws, uuid, run);
                    break;
                }
                case "CREATE_CONVERSATION_READ":
                    run.unread = 0;
                    send(ws, type, uuid, map("storyId", storyId, "unreadCount", run.unread));
                    break;
                case "RESTART_STORY":
                    run.generation++;
                    run.step = -1;
                    run.pausedAtTrialEnd = false;
                    run.messages = new ArrayList<>();
                    run.decision = null;
                    run.unread = 0;
                    run.triggerTime = 0;
                    run.lastChoice = "";
                    run.picture = pictureBase + run.story.get("picture").asText();
                    run.state = run.inTrial() ? "TRIAL_STARTED" : "STARTED";
                    send(ws, type, uuid, map("storyId", storyId));
                    send(ws, "GET_ROOM_SNAPSHOT", uuid, room(run));
                    advance(ws, uuid, run);
                    break;
                case "CREATE_BOUGHT_STORY":
                    // A restored purchase reports the story bought again; its progress stays.
                    if (!run.bought) {
                        run.bought = true;
                        run.state = "UNLOCKED";
                    }
                    send(ws, type, uuid, map("storyId", storyId, "storyState", run.state));
                    if (run.pausedAtTrialEnd) {
                        run.pausedAtTrialEnd = false;
                        advance(ws, uuid, run);
                    }
                    break;
                default:
                    error(ws, uuid, "UNSUPPORTED_TYPE", "Cannot serve a request of type " + type);
            }
        }

        private boolean isStoryRequest(String type) {
            switch (type) {
                case "GET_ROOM_SNAPSHOT":
                case "CREATE_STARTED_STORY":
                case "CREATE_USER_CHOICE":
                case "CREATE_CONVERSATION_READ":
                case "RESTART_STORY":
                case "CREATE_BOUGHT_STORY":
                    return true;
                default:
                    return false;
            }
        }

        /** Plays the next step: its picture change, its line, then its decision or the story's end. */
        private void advance(WebSocket ws, String uuid, Run run) {
            JsonNode steps = run.story.get("steps");
            int next = run.step + 1;
            if (run.inTrial() && next >= run.story.path("trialSteps").asInt() && next < steps.size()) {
                run.pausedAtTrialEnd = true;
                run.state = "TRIAL_FINISHED";
                send(ws, "TRIAL_OVER", uuid, map("storyId", run.storyId()));
                return;
            }
            if (next >= steps.size()) {
                finish(ws, uuid, run);
                return;
            }
            JsonNode step = steps.get(next);
            run.step = next;
            if (step.has("picture")) {
                run.picture = pictureBase + step.get("picture").asText();
                send(ws, "UPDATE_CHARACTER_PICTURE_RESPONSE", uuid, map("storyId", run.storyId(),
                        "characterId", run.storyId(), "profilePicture", run.picture, "sequenceNumber", ++run.sequence));
            }
            String line = step.get("line").asText()
                    .replace("{name}", player.displayName == null ? "" : player.displayName)
                    .replace("{choice}", run.lastChoice);
            run.unread++;
            sendMessage(ws, uuid, run, run.storyId(), line);

            JsonNode captions = step.path("options");
            if (captions.size() == 0) {
                finish(ws, uuid, run);
                return;
            }
            List<Object> options = new ArrayList<>();
            for (JsonNode caption : captions) {
                options.add(map("caption", caption.asText()));
            }
            long sequence = ++run.sequence;
            run.decision = map("sequenceNumber", sequence, "interactionId", interactionId(run, sequence), "options", options);
            Map<String, Object> choice = new LinkedHashMap<>(run.decision);
            choice.put("storyId", run.storyId());
            send(ws, "CHAT_CHOICE_RESPONSE", uuid, choice);
        }

        private void finish(WebSocket ws, String uuid, Run run) {
            run.state = "FINISHED";
            send(ws, "STORY_OVER", uuid, map("storyId", run.storyId()));
        }

        private void sendMessage(WebSocket ws, String uuid, Run run, String authorId, String content) {
            long sequence = ++run.sequence;
            double now = System.currentTimeMillis() / 1000.0;
            Map<String, Object> message = map("authorId", authorId, "content", content, "contentType", "TEXT",
                    "interactionId", interactionId(run, sequence), "timestamp", now, "sequenceNumber", sequence);
            run.messages.add(message);
            // What comes next is sent at once, so it is due now.
            run.triggerTime = now;
            Map<String, Object> payload = new LinkedHashMap<>(message);
            payload.put("storyId", run.storyId());
            payload.put("nextTriggerTime", run.triggerTime);
            send(ws, "CHAT_MESSAGE_RESPONSE", uuid, payload);
        }

        private String interactionId(Run run, long sequence) {
            return run.storyId() + "-" + run.generation + "-" + sequence;
        }

        private Run run(String storyId) {
            JsonNode story = stories.get(storyId);
            if (story == null) {
                return null;
            }
            return player.runs.computeIfAbsent(storyId, id -> new Run(story, pictureBase + story.get("picture").asText()));
        }

        private Map<String, Object> conversation(Run run) {
            Map<String, Object> last = run.messages.isEmpty() ? null : run.messages.get(run.messages.size() - 1);
            return map("storyId", run.storyId(), "sku", run.story.get("sku").asText(),
                    "name", run.story.get("name").asText(), "profilePicture", run.picture,
                    "biography", run.story.get("biography").asText(),
                    "lastMessage", last == null ? "" : last.get("content"),
                    "lastMessageTime", last == null ? 0.0 : last.get("timestamp"),
                    "unreadCount", run.unread, "storyState", run.state);
        }

        private Map<String, Object> room(Run run) {
            return map("storyId", run.storyId(), "roomName", run.story.get("name").asText(),
                    "roomPicture", run.picture, "storyState", run.state, "triggerTime", run.triggerTime,
                    "messages", run.messages,
                    "characters", List.of(map("characterId", run.storyId(), "profilePicture", run.picture)),
                    "decision", run.decision);
        }

        private void error(WebSocket ws, String uuid, String errorType, String message) {
            Map<String, Object> frame = map("code", 400, "type", "ERROR", "uuid", uuid,
                    "payload", map("errorType", errorType, "message", message));
            write(ws, frame);
        }

        private void send(WebSocket ws, String type, String uuid, Object payload) {
            write(ws, map("code", 200, "type", type, "uuid", uuid, "payload", payload));
        }

        private void write(WebSocket ws, Map<String, Object> frame) {
            try {
                ws.send(mapper.writeValueAsString(frame));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
