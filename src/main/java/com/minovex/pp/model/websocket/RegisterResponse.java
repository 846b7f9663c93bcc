/*
 * Server message of type REGISTER_RESPONSE whose payload carries a single token string.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterResponse extends WsServerMessage<RegisterResponse.Payload> {

  public RegisterResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "REGISTER_RESPONSE", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {
    public final String token;

    /**
     * The field is final, so Jackson must supply token through this annotated constructor rather
     * than by setting the field.
     */
    public Payload(@JsonProperty("token") String token) {
      this.token = token;
    }
  }
}
