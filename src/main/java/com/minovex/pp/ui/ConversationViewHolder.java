/*
 * A RecyclerView holder for one conversation-list row: the constructor looks up the row's picture,
 * name, last-message, time and count views once, and adapters then set them through these
 * package-visible fields instead of calling findViewById for every bind.
 */
package com.minovex.pp.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;

/**
 * One row of the conversation list. The adapters fill the views directly.
 */
public class ConversationViewHolder extends RecyclerView.ViewHolder {
  ImageView profilePic;
  TextView name;
  TextView lastMessage;
  TextView messageTime;
  TextView messageCount;

  public ConversationViewHolder(View itemView) {
    super(itemView);
    profilePic = itemView.findViewById(R.id.conversation_list_cell_profile_pic);
    name = itemView.findViewById(R.id.conversation_list_cell_name);
    lastMessage = itemView.findViewById(R.id.conversation_list_cell_last_message);
    messageTime = itemView.findViewById(R.id.conversation_list_cell_message_time);
    messageCount = itemView.findViewById(R.id.conversation_list_cell_message_count);
  }
}
