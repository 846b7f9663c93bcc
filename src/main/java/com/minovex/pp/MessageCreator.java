/*
 * Builds outgoing websocket requests as JSON text with String.format. Each method fills a fixed
 * template holding a uuid field, a payload object and a type tag, and returns the string for the
 * caller to send. Only the display name is passed through a JSON escaper. Every other argument is
 * inserted exactly as given.
 */
package com.minovex.pp;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

@SuppressWarnings("SpellCheckingInspection")
public class MessageCreator {
    public String getConversationsSnapshot() {
        return "{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": null, \"type\": \"GET_CONVERSATIONS_SNAPSHOT\"}";
    }

    /**
     * choiceIndex goes through %s without quotes, so it lands as a bare JSON number: index 2 gives
     * "choiceIndex": 2.
     */
    public String createUserChoice(String storyId, String interactionId, int choiceIndex) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\", \"interactionId\": \"%s\", \"choiceIndex\": %s}, \"type\": \"CREATE_USER_CHOICE\"}",
                storyId,
                interactionId,
                choiceIndex);
    }

    public String createStartedStory(String storyId) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\"}, \"type\": \"CREATE_STARTED_STORY\"}",
                storyId);
    }

    /**
     * This template puts type first. JSON object key order has no meaning, so it differs from the
     * others only in layout.
     */
    public String getRoomSnapshot(String storyId) {
        return String.format("{ \"type\": \"GET_ROOM_SNAPSHOT\", \"uuid\": \"9a204e2e-77dc-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\"} }",
                storyId);
    }

    public String createConversationRead(String storyId) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\"}, \"type\": \"CREATE_CONVERSATION_READ\"}",
                storyId);
    }

    /**
     * The name can hold quotes or backslashes, so it is escaped first. The input a"b becomes
     * "displayName": "a\"b".
     */
    public String changeDisplayName(String displayName) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"displayName\": \"%s\"}, \"type\": \"CHANGE_DISPLAY_NAME\"}",
                escapeJson(displayName));
    }

    public String createBoughtStory(String storyId) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\"}, \"type\": \"CREATE_BOUGHT_STORY\"}",
                storyId);
    }

    public String restartStory(String storyId) {
        return String.format("{ \"uuid\": \"ece601ba-7e5f-11eb-9439-0242ac130002\", \"payload\": { \"storyId\": \"%s\"}, \"type\": \"RESTART_STORY\"}",
                storyId);
    }

    // Escapes user text so it can be placed inside a JSON string literal.
    private static String escapeJson(String value) {
        // Jackson's quoteAsString escapes the characters without adding surrounding quotes,
        // because the template already has them. A null input returns null, and String.format then
        // writes the text "null" between the quotes.
        return value == null ? null : new String(JsonStringEncoder.getInstance().quoteAsString(value));
    }
}
