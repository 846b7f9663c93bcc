package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import timber.log.Timber;

/**
 * Client-side room state that the absorb methods change in place. Each one returns true only when
 * it changed something.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIChatRoom {
  public String storyId;
  public String roomName;
  public String roomPicture;  // profile picture
  public StoryState storyState;
  public double triggerTime;  // timestamp when the next message / decision will appear
  public List<UIChatMessage> messages;
  public List<UICharacter> characters;
  public UIDecision decision;

  /**
   * Any of the three trial states counts as in trial. Every other state, including null, returns
   * false.
   */
  public boolean inTrial() {
    return (storyState == StoryState.CAN_TRIAL) ||
      (storyState == StoryState.TRIAL_STARTED) ||
      (storyState == StoryState.TRIAL_FINISHED);
  }


  /**
   * Gets the profile picture URL using an author's character ID.
   */
  public String getProfilePicture(String authorId) {
    // This is a linear scan. It throws rather than returning null when no character has this
    // authorId, so only known authors may be passed.
    for (int i = 0; i < characters.size(); ++i) {
      UICharacter character = characters.get(i);
      if (character.characterId.equals(authorId)) {
        return character.profilePicture;
      }
    }
    throw new RuntimeException("Failed to find profilePicture for authorId = " + authorId);
  }

  /**
   * Returns null when the ID is missing, unlike getProfilePicture, which throws.
   */
  private UICharacter getCharacter(String characterId) {
    for (int i = 0; i < characters.size(); ++i) {
      if (characters.get(i).characterId.equals(characterId)) {
        return characters.get(i);
      }
    }
    return null;
  }

  /**
   * Absorbs an incoming ChatMessageResponse into this Chat Room.
   */
  public boolean absorbMessage(ChatMessageResponse.Payload payload) {
    // The value is scaled by 1000 and truncated for the log, so 3.25 logs as 3250.
    Timber.d("absorbMessage() payload.nextTriggerTime = %s", (long) (payload.nextTriggerTime * 1000.0));

    // If there's already a message w/ this interaction ID, this message won't be added.
    // Prevents duplicate entry addition if the server sends it twice in a row.
    for (int i = 0; i < messages.size(); ++i) {
      if (messages.get(i).interactionId.equals(payload.interactionId)) {
        return false;
      }
    }

    // Convert and add the message to the list of messages.
    UIChatMessage message = new UIChatMessage(payload.authorId, payload.content, payload.contentType, payload.interactionId, payload.timestamp, payload.sequenceNumber);
    messages.add(message);
    // Every accepted message moves triggerTime, regardless of its sequence number.
    this.triggerTime = payload.nextTriggerTime;

    // Check to see if a decision is currently pending. If there's a pending decision where the
    // sequence number < the message sequence number => decision automatically responded to.
    if (this.decision != null && this.decision.sequenceNumber < payload.sequenceNumber) {
      this.decision = null;
    }
    return true;
  }

  /**
   * Only the newest decision is kept. A pending one is replaced only by a strictly greater
   * sequence number; an equal or older one is dropped, and the method returns false.
   */
  public boolean absorb(ChatChoiceResponse.Payload payload) {
    UIDecision decision = new UIDecision(payload.sequenceNumber, payload.interactionId, payload.options);
    if (this.decision == null) {
      this.decision = decision;
      return true;
    } else if (this.decision.sequenceNumber < decision.sequenceNumber) {
      this.decision = decision;
      return true;
    }
    return false;
  }

  /**
   * Returns false when the state is unchanged.
   */
  public boolean absorb(StoryState storyState) {
    if (storyState == this.storyState) {
      return false;
    }
    this.storyState = storyState;
    return true;
  }

  public boolean absorb(UpdateCharacterPictureResponse.Payload payload) {
    UICharacter character = this.getCharacter(payload.characterId);
    // Unknown character IDs, and pictures equal to the current one, leave the room untouched and
    // return false.
    if (character != null && !character.profilePicture.equals(payload.profilePicture)) {
      character.profilePicture = payload.profilePicture;
      return true;
    }
    return false;
  }
}
