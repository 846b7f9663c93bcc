/*
 * Shows a character's stored interactions as chat bubbles in a RecyclerView. getItemViewType asks
 * InteractionViewTypeVisitor for an integer type per item. onCreateViewHolder maps that type to a
 * layout and to one of the nested holder classes that cache its views. onBindViewHolder then hands
 * the holder, the item and its two neighbours to a fresh PreviousInteractionRenderer, which casts
 * the holder back and fills it.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.Globals;

import java.util.List;

public class InteractionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  /**
   * Kept exactly as passed to the constructor; item count, view types and binding all read this
   * list directly.
   */
  private List<PreviousInteraction> mInteractionList;
  private PhoneyCharacter mCharacter;
  private LayoutInflater mInflater;

  public InteractionAdapter(Context context, PhoneyCharacter character, List<PreviousInteraction> interactionList) {
    mContext = context;
    mInteractionList = interactionList;
    mInflater = LayoutInflater.from(context);
    mCharacter = character;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view;
    // The viewType values are the INTERACTION_* constants from InteractionViewTypeVisitor; any
    // value without a case here, such as INTERACTION_NPC_UPDATE_PRO_PIC, reaches the default
    // branch and throws.
    switch (viewType){
      case InteractionViewTypeVisitor.INTERACTION_PLAYER_MESSAGE: {
        view = mInflater.inflate(R.layout.player_text_bubble, parent, false);
        return new PlayerMessageVH(view);
      }
      case InteractionViewTypeVisitor.INTERACTION_NPC_TEXT_MESSAGE: {
        view = mInflater.inflate(R.layout.npc_text_bubble, parent, false);
        return new NpcMessageVH(view);
      }
      case InteractionViewTypeVisitor.INTERACTION_NPC_AUDIO_MESSAGE: {
        view = mInflater.inflate(R.layout.npc_audio_msg, parent, false);
        return new NpcAudioMessageVH(view);
      }
      case InteractionViewTypeVisitor.INTERACTION_NPC_PICTURE_MESSAGE: {
        view = mInflater.inflate(R.layout.npc_image_msg, parent, false);
        return new NpcPictureMessageVH(view);
      }
      case InteractionViewTypeVisitor.INTERACTION_NPC_UPDATE_STATUS: {
        view = mInflater.inflate(R.layout.npc_update_status_bubble, parent, false);
        return new NpcUpdateStatusVH(view);
      }
      case InteractionViewTypeVisitor.INTERACTION_NPC_VIDEO_MESSAGE: {
        view = mInflater.inflate(R.layout.npc_video_msg, parent, false);
        return new NpcVideoMessageVH(view);
      }
      default: throw new UnsupportedOperationException("Don't know how to create ViewHolder for this. viewType = " + viewType);

    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Neighbours go through getAtPosition, so the first item gets a null previous and the last a
    // null next; in a three-item list, binding position 2 asks for index 3 and receives null.
    PreviousInteraction previousInteraction = getAtPosition(position - 1);
    PreviousInteraction currentInteraction = getAtPosition(position);
    PreviousInteraction nextInteraction = getAtPosition(position + 1);
    // A renderer and a Globals are built for every bind; the renderer only lives for this one
    // call.
    PreviousInteractionRenderer previousInteractionRenderer = new PreviousInteractionRenderer(mContext, holder, mCharacter, new Globals());

    previousInteractionRenderer.render( currentInteraction, previousInteraction, nextInteraction);
  }

  private PreviousInteraction getAtPosition(int position) {
    // Valid indexes are 0 to size - 1; with an empty list the upper bound is -1, so every position
    // returns null.
    if (position >= 0 && position <= mInteractionList.size() - 1) {
      return mInteractionList.get(position);
    }
    return null;
  }

  @Override
  public int getItemCount() {
    return mInteractionList.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The visitor returns an Integer that is unboxed to int here, and the item is assumed to be
    // non-null for every position RecyclerView asks about.
    return getAtPosition(position).accept(new InteractionViewTypeVisitor());
  }

  /**
   * Each holder caches the view lookups for one layout; the fields are package-private so
   * PreviousInteractionRenderer can set them from the same package.
   */
  public static class PlayerMessageVH extends RecyclerView.ViewHolder {
    TextView message;

    public PlayerMessageVH(View itemView) {
      super(itemView);
      message = itemView.findViewById(R.id.player_bubble);
    }
  }

  public static class NpcMessageVH extends RecyclerView.ViewHolder {
    TextView message;
    ImageView profilePic;

    public NpcMessageVH(View itemView) {
      super(itemView);
      message = itemView.findViewById(R.id.npc_msg_text);
      profilePic = itemView.findViewById(R.id.npc_profile_pic);
    }
  }

  /**
   * The audio bubble is a button rather than text; the renderer attaches the playback click
   * listener to it.
   */
  public static class NpcAudioMessageVH extends RecyclerView.ViewHolder {
    ImageButton imageButton;
    ImageView profilePic;

    public NpcAudioMessageVH(View itemView) {
      super(itemView);
      profilePic = itemView.findViewById(R.id.npc_profile_pic);
      imageButton = itemView.findViewById(R.id.npc_audio_msg);
    }
  }

  public static class NpcPictureMessageVH extends RecyclerView.ViewHolder {
    ImageView picture;
    ImageView profilePic;

    public NpcPictureMessageVH(View itemView) {
      super(itemView);
      picture = itemView.findViewById(R.id.npc_msg_image);
      profilePic = itemView.findViewById(R.id.npc_profile_pic);
    }
  }

  /**
   * The video bubble needs three views: the thumbnail, the sender picture and a play-button
   * overlay that the renderer shows only after the thumbnail loads.
   */
  public static class NpcVideoMessageVH extends RecyclerView.ViewHolder {
    ImageView picture;
    ImageView profilePic;
    ImageView playButton;

    public NpcVideoMessageVH(View itemView) {
      super(itemView);
      picture = itemView.findViewById(R.id.npc_msg_video);
      profilePic = itemView.findViewById(R.id.npc_profile_pic);
      playButton = itemView.findViewById(R.id.npc_play_button);
    }
  }

  /**
   * The status bubble holds text only, with no profile picture view.
   */
  public static class NpcUpdateStatusVH extends RecyclerView.ViewHolder {
    TextView statusText;

    public NpcUpdateStatusVH(View itemView) {
      super(itemView);
      statusText = itemView.findViewById(R.id.npc_update_status_bubble);
    }
  }
}
