/*
 * Builds the conversation list from two sources sharing one row layout: the character list first,
 * then the UI conversations. onBindViewHolder sends positions below the character count to
 * bindPhoneyCharacter. That method shows either a locked or trial label, or the last message with
 * its time and unread badge. The remaining positions go to bindUIConversation, indexed by position
 * minus the character count. Row clicks report that combined position through OnClick.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;
import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.model.websocket.UIConversation;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.List;

import timber.log.Timber;

@Deprecated
public class PPCharacterAdapter extends RecyclerView.Adapter<ConversationViewHolder> {

  /**
   * Receives the clicked row's combined position: characters occupy 0 to n - 1 and conversations
   * follow.
   */
  interface OnClick {
    void onListItemClick(int clickedItemIndex);
  }

  /**
   * One Globals instance serves every bind and is used only to set character profile pictures.
   */
  private final Globals globals = new Globals();

  private final Context mContext;
  private final List<PhoneyCharacter> mCharacters;
  private final OnClick mOnClick;
  private final List<UIConversation> mConversations;

  PPCharacterAdapter(Context context,
                     List<PhoneyCharacter> characters,
                     OnClick onClick,
                     List<UIConversation> uiConversations) {
    super();
    mContext = context;
    mCharacters = characters;
    mOnClick = onClick;
    mConversations = uiConversations;
  }

  @NonNull
  @Override
  public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(mContext);
    return new ConversationViewHolder(
        layoutInflater.inflate(R.layout.conversation_list_cell, viewGroup, false));
  }


  @Override
  public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
    Resources resources = mContext.getResources();
    // The lambda captures the position given to this bind, the same combined index used to pick
    // the data below.
    holder.itemView.setOnClickListener((View v) -> mOnClick.onListItemClick(position));

    // Characters come first; positions past them belong to the UI conversations.
    if (position < mCharacters.size()) {
      bindPhoneyCharacter(holder, position, mContext, resources);
    } else {
      bindUIConversation(holder, position);
    }

  }

  private void bindUIConversation(@NonNull ConversationViewHolder holder, int position) {
    // Example: with 3 characters, position 4 maps to conversation index 1.
    int uiConv_index = position - mCharacters.size();
    UIConversation uiConversation = mConversations.get(uiConv_index);
    holder.name.setText(uiConversation.name);
    holder.lastMessage.setText(uiConversation.lastMessage);
    // Style, colour and badge are reset because a recycled holder may have been bolded, recoloured
    // or given a count by a character row.
    holder.lastMessage.setTypeface(null, Typeface.NORMAL);
    holder.lastMessage.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
    holder.messageTime.setText("");
    Picasso.get().load(uiConversation.profilePicture).into(holder.profilePic);
    holder.messageCount.setVisibility(View.GONE);

    Timber.d("conversation.name = %s", uiConversation.name);
  }

  private void bindPhoneyCharacter(@NonNull ConversationViewHolder holder, int position, Context context, Resources resources) {
    PhoneyCharacter character = mCharacters.get(position);
    holder.name.setText(character.name);
    this.globals.setCharacterProfilePic(character, holder.profilePic);
    
    int primaryTextColor = ContextCompat.getColor(context, R.color.textColor);
    int colorPrimaryDark = ContextCompat.getColor(context, R.color.colorPrimaryDark);

    // Reset style
    holder.lastMessage.setTypeface(null, Typeface.NORMAL);

    // Locked takes precedence: a character that is both locked and trialable shows the locked
    // label. In both cases the count and time are hidden.
    if (character.isLocked() || character.isTrialable()) {
      holder.messageCount.setVisibility(View.GONE);
      holder.messageTime.setVisibility(View.GONE);
      if (character.isLocked()) {
        holder.lastMessage.setText(resources.getString(R.string.game_state_locked));
        holder.lastMessage.setTextColor(colorPrimaryDark);
      } else if (character.isTrialable()){
        holder.lastMessage.setText(resources.getString(R.string.game_state_can_trial));
        holder.lastMessage.setTextColor(colorPrimaryDark);
      }

    } else {
      setLastMessage(character, holder.lastMessage, holder.messageTime);

      holder.lastMessage.setTextColor(primaryTextColor);
      // A positive count bolds the preview and shows the number, so 3 displays "3"; zero or a
      // negative value hides the badge.
      int unreadMessageCount = character.getUnreadMessagesCount();
      if (unreadMessageCount > 0) {
        // Unread messages: bold text and show the count
        holder.lastMessage.setTypeface(null, Typeface.BOLD);
        holder.messageCount.setText(Integer.toString(unreadMessageCount));
        holder.messageCount.setVisibility(View.VISIBLE);
      } else {
        holder.messageCount.setVisibility(View.GONE);
      }
    }
    // Made visible on every character row, whichever branch ran above.
    holder.lastMessage.setVisibility(View.VISIBLE);
  }

  @Override
  public int getItemCount() {
    // Total rows are characters plus conversations; for example, 3 characters and 2 conversations
    // give 5 rows.
    return mCharacters.size() + mConversations.size();
  }


  private void setLastMessage(PhoneyCharacter character, TextView lastMessage, TextView messageTime) {
    PreviousInteraction lastInteraction = character.getLastInteraction();
    // With no last interaction both texts are cleared, but the time view's visibility is left as
    // it was.
    if (lastInteraction == null) {
      lastMessage.setText("");
      messageTime.setText("");
      return;
    } else {
      Interaction interaction = lastInteraction.toInteraction();
      String text = getLastMessageText(interaction);
      lastMessage.setText(text);
      // formatSameDayTime shows only the time when the received timestamp, in epoch milliseconds,
      // falls on today, and otherwise shows only the date.
      CharSequence time = DateUtils.formatSameDayTime(lastInteraction.getReceivedAt(), System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT);
      messageTime.setText(time);
      // Re-shown explicitly because the locked or trial branch hides this view on rows that may be
      // recycled here.
      messageTime.setVisibility(View.VISIBLE);
    }
  }

  @VisibleForTesting
  String getLastMessageText(Interaction interaction) {
    // Player text is returned unchanged, while NPC text gets the player name substituted. Media
    // messages return a localized label instead of their content. Any other interaction class or
    // content type reaches the throw.
    if (interaction instanceof PlayerMessage) {
      return interaction.getContent();
    } else if (interaction instanceof NpcMessage) {
      NpcMessage npcMessage = (NpcMessage) interaction;
      switch (npcMessage.contentType) {
        case TEXT:
          return Util.INSTANCE.replacePlayerName(npcMessage.getContent());
        case AUDIO:
          return mContext.getString(R.string.audio_message);
        case IMAGE:
          return mContext.getString(R.string.picture_message);
        case VIDEO:
          return mContext.getString(R.string.video_message);
        default:
          break;
      }
    }
    throw new RuntimeException("Unable to figure out what to do lol");
  }
}
