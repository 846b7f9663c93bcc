/*
 * Fills one chat-bubble holder, already created by InteractionAdapter, from a stored interaction.
 * render branches on the sender. Player messages go to a text bubble, and NPC ones are split by
 * content type into text, image, video or audio bubbles. Each branch casts the holder to the class
 * created for that view type, so the holder must come from the matching type or the cast fails.
 * The next interaction decides whether the sender picture shows, and taps open the image viewer,
 * the video viewer or audio playback.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class PreviousInteractionRenderer {
  private Context mContext;
  private RecyclerView.ViewHolder mViewHolder;
  private PhoneyCharacter mCharacter;
  private Globals mGlobals;

  public PreviousInteractionRenderer(Context context, RecyclerView.ViewHolder viewHolder, PhoneyCharacter character, Globals globals) {
    mContext = context;
    mViewHolder = viewHolder;
    mCharacter = character;
    mGlobals = globals;
  }

  public void render(PreviousInteraction interaction, PreviousInteraction last_interaction, PreviousInteraction next_interaction) {
    switch (interaction.getSender()) {
      case PLAYER: renderPlayerInteraction(interaction);
        break;
      case NPC: renderNpcInteraction(interaction, last_interaction, next_interaction);
        break;
    }
  }

  private void renderPlayerInteraction(PreviousInteraction interaction) {
    InteractionAdapter.PlayerMessageVH playerViewHolder = (InteractionAdapter.PlayerMessageVH) mViewHolder;

    // The player name is replaced first, then variable names are substituted from the character's
    // integer memory; the NPC text branch uses the same order.
    String replaced_name = Util.INSTANCE.replacePlayerName(interaction.getContent());
    String message = Util.INSTANCE.replaceVariableNames(replaced_name, mCharacter.getIntegerMemory());
    playerViewHolder.message.setText(message);
    playerViewHolder.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
  }

  private void configureProfilePicture(ImageView imageView, PreviousInteraction current_interaction,PreviousInteraction next_interaction) {
    // Visibility depends on the next item. The tap opens the picture stored on this interaction,
    // not the character's current one.
    imageView.setVisibility(getProfilePictureVisibility(current_interaction, next_interaction));
    imageView.setOnClickListener((View v) -> {
      String imageUrl = mCharacter.createAssetUrl(current_interaction.mProfilePic);
      Intent intent = ImageViewerActivity.createUrlIntent(mContext, imageUrl);
      mContext.startActivity(intent);
    });
  }

  private int getProfilePictureVisibility(PreviousInteraction currentInteraction, PreviousInteraction nextInteraction) {
    int visibility = View.VISIBLE;
    // Only the last message in a run from one sender shows its picture. For NPC, NPC, PLAYER, the
    // first NPC picture is hidden and the second shown, and a null next item leaves the picture
    // visible. INVISIBLE keeps the picture's space so bubbles stay aligned.
    if (nextInteraction != null && currentInteraction.getSender() == nextInteraction.getSender()) {
      visibility = View.INVISIBLE;
    }
    return visibility;
  }

  private void renderNpcInteraction(final PreviousInteraction current_interaction, PreviousInteraction last_interaction, PreviousInteraction next_interaction) {
    // The content type picks both the cast and the layout use; IDS has no bubble and throws.
    switch (current_interaction.getContentType()) {
      case TEXT: {
        InteractionAdapter.NpcMessageVH vh = (InteractionAdapter.NpcMessageVH) mViewHolder;
        String replaced_name = Util.INSTANCE.replacePlayerName(current_interaction.getContent());
        String message = Util.INSTANCE.replaceVariableNames(replaced_name, mCharacter.getIntegerMemory());
        vh.message.setText(message);
        vh.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());

        mGlobals.setInteractionProfilePic(mCharacter, current_interaction, vh.profilePic);
        configureProfilePicture(vh.profilePic, current_interaction, next_interaction);
        break;
      }
      case IDS: throw new RuntimeException("I do not know how to render IDS");
      case IMAGE:
        InteractionAdapter.NpcPictureMessageVH vh = (InteractionAdapter.NpcPictureMessageVH) mViewHolder;
        mGlobals.setInteractionProfilePic(mCharacter, current_interaction, vh.profilePic);

        String imagePath = current_interaction.getContent();
        // The content holds a path that the character turns into a full asset URL, and the click
        // listener below reuses that same URL.
        String imageUrl = mCharacter.createAssetUrl(imagePath);
        vh.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
        Picasso.get().load(imageUrl).into(vh.picture);
        configureProfilePicture(vh.profilePic, current_interaction, next_interaction);

        vh.picture.setOnClickListener((View v) -> {
          Intent intent = ImageViewerActivity.createUrlIntent(mContext, imageUrl);
          mContext.startActivity(intent);
        });
        break;
      case VIDEO:

          InteractionAdapter.NpcVideoMessageVH videoVh = (InteractionAdapter.NpcVideoMessageVH) mViewHolder;
          mGlobals.setInteractionProfilePic(mCharacter, current_interaction, videoVh.profilePic);

          String videoPath = current_interaction.getContent();
          String videoUrl = mCharacter.createAssetUrl(videoPath);
          // The thumbnail address is the video URL with ".jpg" appended, so ".../clip.mp4" becomes
          // ".../clip.mp4.jpg".
          final String thumbnailUrl = videoUrl + ".jpg";
          videoVh.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
         // The play button starts hidden, even on a recycled holder, and appears only in the
         // success callback. If loading fails it stays hidden and the video URL is logged.
         videoVh. playButton.setVisibility(View.INVISIBLE);
          configureProfilePicture(videoVh.profilePic, current_interaction, next_interaction);
          Picasso.get().load(thumbnailUrl).into(videoVh.picture, new Callback() {
            @Override
            public void onSuccess() {
              videoVh.playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
              Timber.e("Failed to load image with videoUrl = " + videoUrl);
            }
          });

          videoVh.picture.setOnClickListener((View v) -> {
            Intent intent = VideoViewerActivity.createUrlIntent(mContext, videoUrl);
            mContext.startActivity(intent);
          });

        break;
      case AUDIO:
        InteractionAdapter.NpcAudioMessageVH audioVh = (InteractionAdapter.NpcAudioMessageVH) mViewHolder;
        mGlobals.setInteractionProfilePic(mCharacter, current_interaction, audioVh.profilePic);

        // The audio button is at least half the maximum bubble width.
        audioVh.imageButton.setMinimumWidth(Util.INSTANCE.getMaxChatBubbleWidth() / 2);
        final String audioUrl = mCharacter.createAssetUrl(current_interaction.getContent());
        // Tap handling is delegated to AudioButtonOnClickListener, which receives the resolved
        // asset URL.
        audioVh.imageButton.setOnClickListener(new AudioButtonOnClickListener(audioUrl));
        configureProfilePicture(audioVh.profilePic, current_interaction, next_interaction);
        break;
    }
  }
}
