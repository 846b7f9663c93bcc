/*
 * A RecyclerView adapter that draws the messages of one chat room. getItemViewType picks a view
 * type for each message: player messages are matched by author id, and NPC messages by content
 * type. onCreateViewHolder inflates the matching layout and builds the view holder from
 * InteractionAdapter. onBindViewHolder hands the message and its neighbours to a fresh
 * ChatMessageRenderer. The room lives in mRoom and every method reads its messages list.
 * setChatRoom only swaps that reference and sends no change notification itself.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;
import com.minovex.pp.model.websocket.UIChatMessage;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.util.Globals;

public class SocketInteractionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Context mContext;
  private final LayoutInflater mInflater;

  private UIChatRoom mRoom;

  public SocketInteractionAdapter(Context context, UIChatRoom room) {
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mRoom = room;
  }

  public void setChatRoom(final UIChatRoom chatRoom) {
    mRoom = chatRoom;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
    // Each case must pair with a value getItemViewType can return; the layouts and holder classes
    // are matched one to one.
    View view;
    switch (viewType) {
      case InteractionViewTypeVisitor.INTERACTION_PLAYER_MESSAGE:
        view = mInflater.inflate(R.layout.player_text_bubble, parent, false);
        return new InteractionAdapter.PlayerMessageVH(view);

      case InteractionViewTypeVisitor.INTERACTION_NPC_TEXT_MESSAGE:
        view = mInflater.inflate(R.layout.npc_text_bubble, parent, false);
        return new InteractionAdapter.NpcMessageVH(view);

      case InteractionViewTypeVisitor.INTERACTION_NPC_AUDIO_MESSAGE:
        view = mInflater.inflate(R.layout.npc_audio_msg, parent, false);
        return new InteractionAdapter.NpcAudioMessageVH(view);

      case InteractionViewTypeVisitor.INTERACTION_NPC_PICTURE_MESSAGE:
        view = mInflater.inflate(R.layout.npc_image_msg, parent, false);
        return new InteractionAdapter.NpcPictureMessageVH(view);

      case InteractionViewTypeVisitor.INTERACTION_NPC_VIDEO_MESSAGE:
        view = mInflater.inflate(R.layout.npc_video_msg, parent, false);
        return new InteractionAdapter.NpcVideoMessageVH(view);

      // Reached only for a view type that getItemViewType never produces.
      default:
        throw new UnsupportedOperationException("Don't know how to create ViewHolder for this. viewType = " + viewType);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

    // Neighbours let the renderer style a message relative to the ones around it; at pos 0 prev is
    // null, and at the last position next is null.
    final UIChatMessage prev = getAtPosition(pos - 1);
    final UIChatMessage cur = getAtPosition(pos);
    final UIChatMessage next = getAtPosition(pos + 1);

    // A new renderer and a new Globals are built for every bind; the renderer is not kept after
    // render returns.
    final ChatMessageRenderer renderer =
        new ChatMessageRenderer(
            mContext,
            holder,
            mRoom,
            new Globals());

    renderer.render(cur, prev, next);
  }

  @Nullable
  private UIChatMessage getAtPosition(final int pos) {
    // Returns null instead of throwing for out-of-range positions, e.g. pos -1 or pos == size,
    // which onBindViewHolder relies on for the first and last rows.
    return (pos >=0 && pos < mRoom.messages.size()) ? mRoom.messages.get(pos) : null;
  }

  @Override
  public int getItemCount() {
    return mRoom.messages.size();
  }

  @Override
  public int getItemViewType(final int pos) {
    final UIChatMessage msg = getAtPosition(pos);
    // The player check comes first, so a player message of any content type uses the player
    // bubble; only non-player messages are split by content type.
    if (msg.authorId.equals("[PLAYER_ID]")) {
      return InteractionViewTypeVisitor.INTERACTION_PLAYER_MESSAGE;
    } else if (msg.contentType == UIChatMessage.ContentType.IMAGE) {
      return InteractionViewTypeVisitor.INTERACTION_NPC_PICTURE_MESSAGE;
    } else if (msg.contentType == UIChatMessage.ContentType.VIDEO) {
      return InteractionViewTypeVisitor.INTERACTION_NPC_VIDEO_MESSAGE;
    } else if (msg.contentType == UIChatMessage.ContentType.TEXT) {
      return InteractionViewTypeVisitor.INTERACTION_NPC_TEXT_MESSAGE;
    } else if (msg.contentType == UIChatMessage.ContentType.AUDIO) {
      return InteractionViewTypeVisitor.INTERACTION_NPC_AUDIO_MESSAGE;
    } else {
      // Thrown for any NPC content type other than the four handled above.
      throw new RuntimeException("Oh no I don't know what to do! Oh no no no!");
    }
  }
}
