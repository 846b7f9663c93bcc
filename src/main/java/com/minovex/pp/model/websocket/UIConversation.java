/*
 * Summary row for one story in the conversation list, updated in place from server data. Every
 * absorb overwrites fields and returns true whether or not anything changed. The two message-based
 * paths build preview text through getLastMessageText, which needs an Android Context to fetch
 * localized labels for media messages.
 */
package com.minovex.pp.model.websocket;

import android.content.Context;

import com.minovex.pp.R;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UIConversation {
  public String storyId;
  public String sku;
  public String name;
  public String profilePicture;
  public String biography;
  public String lastMessage;
  public double lastMessageTime;
  public int unreadCount;
  public StoryState storyState;

  public boolean absorb(Context context, ChatMessageResponse.Payload payload) {
    this.lastMessageTime = payload.timestamp;
    this.lastMessage = getLastMessageText(context, payload.content, payload.contentType);
    return true;
  }

  /**
   * Rebuilds the preview from a whole room. Text and time are first reset to empty and 0, then
   * taken from the last list element only when the room has messages.
   */
  public boolean absorb(Context context, UIChatRoom payload) {
    profilePicture = payload.roomPicture;
    storyState = payload.storyState;
    lastMessageTime = 0;
    lastMessage = "";

    if (payload.messages.size() > 0) {
      UIChatMessage message = payload.messages.get(payload.messages.size() - 1);
      lastMessageTime = message.timestamp;
      lastMessage = getLastMessageText(context, message.content, message.contentType);
    }
    return true;
  }

  public boolean absorb(UpdateCharacterPictureResponse.Payload payload) {
    this.profilePicture = payload.profilePicture;
    return true;
  }



  private String getLastMessageText(Context context, String content, UIChatMessage.ContentType contentType) {
    // Non-text content is previewed as a localized label instead of its content string. A null
    // contentType makes the switch throw NullPointerException.
    switch (contentType) {
      case TEXT: return content;
      case AUDIO: return context.getString(R.string.audio_message);
      case IMAGE: return context.getString(R.string.picture_message);
      case VIDEO: return context.getString(R.string.video_message);
    }
    throw new RuntimeException("The switch statement is supposed to be exhaustive...");
  }

}
