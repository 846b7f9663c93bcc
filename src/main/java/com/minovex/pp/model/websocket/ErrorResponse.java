/*
 * Server message of type ERROR whose payload holds an error type string and a human-readable
 * message. Jackson fills both by field name and ignores any unknown JSON properties.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse extends WsServerMessage<ErrorResponse.Payload> {

  public ErrorResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "ERROR", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {
    public String errorType;
    public String message;   // human readable string
  }

}
