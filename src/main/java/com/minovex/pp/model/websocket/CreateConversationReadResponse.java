/*
 * Server message of type CREATE_CONVERSATION_READ carrying a story id and an unread count. Jackson
 * builds it through the annotated constructor, and unknown JSON fields are ignored at both levels.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateConversationReadResponse extends WsServerMessage<CreateConversationReadResponse.Payload> {

  public CreateConversationReadResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "CREATE_CONVERSATION_READ", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {

    public String storyId;
    public int unreadCount;
  }

}
