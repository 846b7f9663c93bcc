/*
 * Flat list-row model for one conversation, built either from a locally stored character or from a
 * server UIConversation. The character factory sets only phoneyCharacterId and the UIConversation
 * factory sets only storyId, and isLegacy tells the two apart by which one is non-null. The
 * State.from overloads map each source's state to the shared enum, and neither of them ever
 * returns STARTED.
 */
package com.minovex.pp.ui;

import android.content.Context;

import com.minovex.pp.R;
import com.minovex.pp.character.GameState;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.model.websocket.StoryState;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.Util;

public class Conversation {
  public final String name;
  public final int messageCount;
  public final State state;
  public final String sku;
  public final String profilePic;

  // New style
  public final String storyId;
  // Old style
  public final String phoneyCharacterId;

  public final Long messageTime;
  public final String lastMessage;

  public static Conversation from(Context c, PhoneyCharacter p) {
    int unreadMessageCount = p.getUnreadMessagesCount();
    PreviousInteraction lastInteraction = p.getLastInteraction();
    String lastMessage = getLastMessageText(c, lastInteraction);
    String profilePicture = p.createAssetUrl(p.profile_pic);
    // Stays 0 when the character has no previous interaction.
    long time = 0;
    if (lastInteraction != null) {
      time = lastInteraction.getReceivedAt();
    }
    return new Conversation(null, p.phoney_character_id, profilePicture, p.name, lastMessage, time,
        unreadMessageCount, State.from(p.getGameState()), p.sku);
  }

  public static Conversation from(UIConversation c) {
    // lastMessageTime is in seconds
    long time = (long) (c.lastMessageTime * 1000D);
    return new Conversation(c.storyId, null, c.profilePicture, c.name, c.lastMessage, time,
        c.unreadCount, State.from(c.storyState), c.sku);
  }

  private Conversation(String storyId, String phoneyCharacterId, String profilePic, String name,
      String lastMessage, Long messageTime, int messageCount, State state, String sku) {
    this.storyId = storyId;
    this.phoneyCharacterId = phoneyCharacterId;
    this.profilePic = profilePic;
    this.name = name;
    this.lastMessage = lastMessage;
    this.messageTime = messageTime;
    this.messageCount = messageCount;
    this.state = state;
    this.sku = sku;
  }

  public boolean isLegacy() {
    if (phoneyCharacterId != null) {
      return true;
    }
    if (storyId != null) {
      return false;
    }
    // Thrown when both ids are null.
    throw new RuntimeException("Oh no");
  }

  public enum State {
    STARTED, UNLOCKED, LOCKED, CAN_TRIAL;

    /**
     * Any other game state, including null, becomes UNLOCKED.
     */
    public static State from(GameState g) {
      if (g == GameState.LOCKED) {
        return LOCKED;
      } else if (g == GameState.CAN_TRIAL) {
        return CAN_TRIAL;
      } else {
        return UNLOCKED;
      }
    }

    /**
     * Every story state other than CAN_TRIAL, including null, becomes UNLOCKED, so this source
     * never yields LOCKED.
     */
    public static State from(StoryState s) {
      if (s == StoryState.CAN_TRIAL) {
        return CAN_TRIAL;
      }

      return UNLOCKED;
    }
  }

  private static String getLastMessageText(Context c, PreviousInteraction p) {
    // No history gives an empty preview.
    if (p == null) {
      return "";
    }

    Interaction x = p.toInteraction();
    if (x instanceof PlayerMessage) {
      return x.getContent();
    } else if (x instanceof NpcMessage) {
      NpcMessage m = (NpcMessage) x;
      // NPC text gets the player name substituted; media messages show a localized label instead
      // of their content.
      switch (m.contentType) {
        case TEXT:
          return Util.INSTANCE.replacePlayerName(m.getContent());
        case AUDIO:
          return c.getString(R.string.audio_message);
        case IMAGE:
          return c.getString(R.string.picture_message);
        case VIDEO:
          return c.getString(R.string.video_message);
      }
    }
    // Reached for interactions that are neither player nor NPC messages, and for NPC content types
    // without a case.
    throw new RuntimeException("Unable to figure out what to do lol");
  }
}
