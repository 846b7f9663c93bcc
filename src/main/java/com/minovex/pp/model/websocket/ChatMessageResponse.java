/*
 * Server message of type CHAT_MESSAGE_RESPONSE carrying one chat message. Jackson builds it
 * through the annotated constructor and ignores unknown fields.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageResponse extends WsServerMessage<ChatMessageResponse.Payload> {

  public ChatMessageResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "CHAT_MESSAGE_RESPONSE", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {
    public String storyId;
    public Long sequenceNumber;
    public String authorId;
    public UIChatMessage.ContentType contentType;
    public String content;
    /**
     * UIChatRoom skips a message whose interactionId it already holds.
     */
    public String interactionId;
    public double timestamp;
    /**
     * Copied into the room's triggerTime when the message is absorbed.
     */
    public double nextTriggerTime;
  }
}
