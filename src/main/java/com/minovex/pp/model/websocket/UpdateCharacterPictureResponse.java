/*
 * Server message of type UPDATE_CHARACTER_PICTURE_RESPONSE announcing a new profile picture for
 * one character in a story. Its immutable payload is filled through the annotated constructor.
 * UIChatRoom applies it only to a known character whose picture differs, while UIConversation
 * replaces its picture unconditionally.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateCharacterPictureResponse extends WsServerMessage<UpdateCharacterPictureResponse.Payload> {

  public UpdateCharacterPictureResponse(
    @JsonProperty("code") int code,
    @JsonProperty("uuid") String uuid,
    @JsonProperty("payload") Payload payload) {
    super(code, "UPDATE_CHARACTER_PICTURE_RESPONSE", uuid, payload);
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Payload {
    public final String storyId;
    public final String characterId;
    public final String profilePicture;
    public final long sequenceNumber;

    /**
     * The fields are final, so Jackson supplies all four JSON properties through this constructor,
     * matched by annotation name.
     */
    public Payload(
      @JsonProperty("storyId") String storyId,
      @JsonProperty("characterId") String characterId,
      @JsonProperty("profilePicture") String profilePicture,
      @JsonProperty("sequenceNumber") long sequenceNumber) {
      this.storyId = storyId;
      this.characterId = characterId;
      this.profilePicture = profilePicture;
      this.sequenceNumber = sequenceNumber;
    }
  }

}
