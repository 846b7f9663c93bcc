/*
 * Binds one chat message to a RecyclerView view holder of the matching kind. The holder must
 * already be of the right class: PlayerMessageVH for the player's own messages, otherwise the NPC
 * holder for the content type; the casts throw ClassCastException if not. NPC messages load the
 * author's picture from the room and show it only on the last message of a run by one author.
 * Tapping an image, video or profile picture opens its viewer activity.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.model.websocket.UIChatMessage;
import com.minovex.pp.model.websocket.UIChatRoom;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class ChatMessageRenderer {
  private RecyclerView.ViewHolder mViewHolder;
  private Context mContext;
  private UIChatRoom mRoom;

  public ChatMessageRenderer(Context context, RecyclerView.ViewHolder vh, UIChatRoom r, Globals globals) {
    mContext = context;
    mViewHolder = vh;
    mRoom = r;
  }

  public void render(UIChatMessage current, UIChatMessage before, UIChatMessage after) {
    // Player messages are recognised by the literal author id "[PLAYER_ID]"; any other author id
    // is rendered as an NPC message.
    if (current.authorId.equals("[PLAYER_ID]")) {
      InteractionAdapter.PlayerMessageVH vh = (InteractionAdapter.PlayerMessageVH) mViewHolder;
      vh.message.setText(current.content);
      vh.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
    } else {
      renderNpcInteraction(current, before, after);
    }
  }

  private void configureProfilePicture(ImageView profilePic, UIChatMessage current, UIChatMessage after) {
    profilePic.setVisibility(getProfilePictureVisibility(current, after));
    // The picture URL is looked up from the room when tapped, not when the row is bound.
    profilePic.setOnClickListener(v -> {
      String url = mRoom.getProfilePicture(current.authorId);
      Intent i = ImageViewerActivity.createUrlIntent(mContext, url);
      mContext.startActivity(i);
    });
  }

  /**
   * For authors A, A, B, the first A's picture is INVISIBLE, so it keeps its space in the layout,
   * while the second A's and B's are VISIBLE.
   */
  private int getProfilePictureVisibility(UIChatMessage current, UIChatMessage after) {
    // If after is null, we're at the end anyway!
    if (after != null && current.authorId.equals(after.authorId)) {
      return View.INVISIBLE;
    } else {
      return View.VISIBLE;
    }
  }

  private void renderNpcInteraction(UIChatMessage current, UIChatMessage before, UIChatMessage after) {
    final InteractionAdapter.NpcMessageVH vh;
    // Content types without a case bind nothing to the holder.
    switch (current.contentType) {

      case TEXT:
        vh = (InteractionAdapter.NpcMessageVH) mViewHolder;
        Picasso.get().load(mRoom.getProfilePicture(current.authorId)).into(vh.profilePic);
        configureProfilePicture(vh.profilePic, current, after);
        vh.message.setText(current.content);
        vh.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
        break;
      case AUDIO:
        final InteractionAdapter.NpcAudioMessageVH avh;
        avh = (InteractionAdapter.NpcAudioMessageVH) mViewHolder;
        Picasso.get().load(mRoom.getProfilePicture(current.authorId)).into(avh.profilePic);
        configureProfilePicture(avh.profilePic, current, after);
        avh.imageButton.setMinimumWidth(Util.INSTANCE.getMaxChatBubbleWidth() / 2);
        // The message content itself is the audio URL handed to the player.
        avh.imageButton.setOnClickListener(new AudioButtonOnClickListener(current.content));
        break;
      case IMAGE:
        final InteractionAdapter.NpcPictureMessageVH pvh;
        pvh = (InteractionAdapter.NpcPictureMessageVH) mViewHolder;
        Picasso.get().load(mRoom.getProfilePicture(current.authorId)).into(pvh.profilePic);
        configureProfilePicture(pvh.profilePic, current, after);
        pvh.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
        Picasso.get().load(current.content).into(pvh.picture);
        pvh.picture.setOnClickListener(v -> {
          mContext.startActivity(ImageViewerActivity.createUrlIntent(mContext, current.content));
        });
        break;
      case VIDEO:
        final InteractionAdapter.NpcVideoMessageVH vvh;
        vvh = (InteractionAdapter.NpcVideoMessageVH) mViewHolder;
        Picasso.get().load(mRoom.getProfilePicture(current.authorId)).into(vvh.profilePic);
        configureProfilePicture(vvh.profilePic, current, after);
        // The play button stays hidden until the thumbnail loads; if loading fails it stays hidden
        // and only a log line is written.
        vvh.playButton.setVisibility(View.INVISIBLE);

        // The thumbnail URL is the video URL with .jpeg appended, so .../clip.mp4 becomes
        // .../clip.mp4.jpeg.
        final String thumbnailUrl = current.content + ".jpeg";
        vvh.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
        Picasso.get().load(thumbnailUrl).into(vvh.picture, new Callback() {
          @Override
          public void onSuccess() {
            vvh.playButton.setVisibility(View.VISIBLE);
          }

          @Override
          public void onError(Exception e) {
            Timber.e(e, "Failed to load thumbnailUrl = %s", thumbnailUrl);
          }
        });
        // The click that opens the video goes on the picture, not on the play button.
        vvh.picture.setOnClickListener(v -> {
          final Intent intent = VideoViewerActivity.createUrlIntent(mContext, current.content);
          mContext.startActivity(intent);
        });
        break;
    }
  }
}
