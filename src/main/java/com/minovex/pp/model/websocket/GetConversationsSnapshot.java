/*
 * Server message of type GET_CONVERSATIONS_SNAPSHOT. Its payload is deserialized directly as a
 * list of UIConversation entries, one per story row.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetConversationsSnapshot extends WsServerMessage<List<UIConversation>> {

  public GetConversationsSnapshot(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") List<UIConversation> payload) {
    super(code, "GET_CONVERSATIONS_SNAPSHOT", uuid, payload);
  }

}
