/*
 * Server message of type CREATE_USER_CHOICE with no payload. Only code and uuid are read from
 * JSON, and the payload passed up is always null.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateUserChoiceResponse extends WsServerMessage<Object> {

  public CreateUserChoiceResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid) {
    super(code, "CREATE_USER_CHOICE", uuid, null);
  }

}
