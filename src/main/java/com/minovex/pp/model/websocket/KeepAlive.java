/*
 * Server message of type KEEP_ALIVE with no payload. Only code and uuid are read from JSON, and
 * the payload is null.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KeepAlive extends WsServerMessage<Object> {

  public KeepAlive(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid) {
    super(code, "KEEP_ALIVE", uuid, null);
  }
}
