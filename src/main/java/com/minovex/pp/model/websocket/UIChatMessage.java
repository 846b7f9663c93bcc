/*
 * Immutable chat message that Jackson builds through the annotated constructor; unknown JSON
 * properties are skipped, and every field is public and final.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One message of a chat room. authorId is a character id, or "[PLAYER_ID]" for the player.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIChatMessage {
    /**
     * Values are matched by constant name, so under Jackson's default settings any other
     * contentType string makes the whole message fail to deserialize.
     */
    public enum ContentType {
        TEXT, AUDIO, IMAGE, VIDEO
    }

    public final String authorId;
    public final String content;
    public final ContentType contentType;
    public final String interactionId;
    public final double timestamp;
    public final long sequenceNumber;

    /**
     * Under Jackson's default settings an absent property arrives as null, or as 0 for timestamp
     * and sequenceNumber.
     */
    @JsonCreator
    public UIChatMessage(
            @JsonProperty("authorId") String authorId,
            @JsonProperty("content") String content,
            @JsonProperty("contentType") ContentType contentType,
            @JsonProperty("interactionId") String interactionId,
            @JsonProperty("timestamp") double timestamp,
            @JsonProperty("sequenceNumber") long sequenceNumber) {
        this.authorId = authorId;
        this.content = content;
        this.contentType = contentType;
        this.interactionId = interactionId;
        this.timestamp = timestamp;
        this.sequenceNumber = sequenceNumber;
    }
}
