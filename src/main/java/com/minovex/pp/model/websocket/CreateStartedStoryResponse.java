/*
 * Server message of type CREATE_STARTED_STORY reporting a story id with its StoryState. Jackson
 * deserializes it through the annotated constructor and skips unknown fields at both levels.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateStartedStoryResponse extends WsServerMessage<CreateStartedStoryResponse.Payload> {

  public CreateStartedStoryResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "CREATE_STARTED_STORY", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {
    public String storyId;
    public StoryState storyState;
  }
}
