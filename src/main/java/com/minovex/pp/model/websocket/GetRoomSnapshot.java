/*
 * Server message of type GET_ROOM_SNAPSHOT whose payload is a complete UIChatRoom. Later message,
 * choice and picture responses are absorbed into that room.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRoomSnapshot extends WsServerMessage<UIChatRoom> {

  public GetRoomSnapshot(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") UIChatRoom payload) {
    super(code, "GET_ROOM_SNAPSHOT", uuid, payload);
  }
}
