/*
 * Server message of type RESTART_STORY naming the story to restart. Unknown fields are ignored.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RestartStoryResponse extends WsServerMessage<RestartStoryResponse.Payload> {

    public RestartStoryResponse(
      @JsonProperty("code") int code,
      @JsonProperty("uuid") String uuid,
      @JsonProperty("payload") Payload payload) {
      super(code, "RESTART_STORY", uuid, payload);
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {
      public final String storyId;

      /**
       * The final storyId can only be set here, so Jackson uses this annotated constructor to read
       * it from the payload JSON.
       */
      public Payload(@JsonProperty("storyId") String storyId) {
        this.storyId = storyId;
      }
    }
}
