/*
 * Fills one RecyclerView view holder with the content of a single interaction, using visitor
 * double dispatch. visit picks the branch from the interaction's class. Player text goes straight
 * into a PlayerMessageVH, while NPC interactions go to the inner NpcInteractionRenderer, and NPC
 * messages split again on their media type. Each branch casts the stored holder to the class it
 * expects, so the adapter must pair every interaction with the matching holder type. Kinds with no
 * visual form throw UnsupportedOperationException instead of rendering.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.minovex.pp.R;
import com.minovex.pp.character.AudioContent;
import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.IInteractionVisitor;
import com.minovex.pp.character.IMediaContentVisitor;
import com.minovex.pp.character.INpcInteractionVisitor;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.ImageContent;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.PPCharacter;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PlayerMessages;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.TextContent;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;
import com.minovex.pp.character.VideoContent;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class InteractionRenderer implements IInteractionVisitor<Void> {

    private Context mContext;
    private NpcInteractionRenderer mNpcInteractionRenderer;
    /**
     * Fixed at construction, so rendering into a different holder takes a new renderer.
     */
    private RecyclerView.ViewHolder mViewHolder;
    private PPCharacter mCharacter;

    public InteractionRenderer(Context context, RecyclerView.ViewHolder viewHolder, PPCharacter character) {

        mContext = context;
        mViewHolder = viewHolder;
        mCharacter = character;
        // The inner renderer shares this instance's context, holder and character because it is a
        // non-static inner class.
        mNpcInteractionRenderer = new NpcInteractionRenderer();
    }

    @Override
    public Void visit(NpcInteraction npcInteraction) {

        // This is the second dispatch step: the NPC interaction calls back into the matching visit
        // of the inner renderer.
        return npcInteraction.accept(mNpcInteractionRenderer);
    }

    @Override
    public Void visit(PlayerMessage playerMessage) {

        // Throws ClassCastException if the holder is of another type, for example an NpcMessageVH.
        InteractionAdapter.PlayerMessageVH holder = ((InteractionAdapter.PlayerMessageVH) mViewHolder);
        holder.message.setText(Util.INSTANCE.replacePlayerName(playerMessage.getContent()));
        holder.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
        return null;
    }

    @Override
    public Void visit(PlayerMessages playerMessages) {

        // Rendering this kind throws, so callers must keep it out of what this renderer draws.
        throw new UnsupportedOperationException("InteractionRenderer cannot render a PlayerMessages interaction");
    }

    /**
     * Handles the NPC-side kinds; only NpcMessage and UpdateStatus produce output, and every other
     * kind throws.
     */
    private class NpcInteractionRenderer implements INpcInteractionVisitor<Void> {

        @Override
        public Void visit(NpcMessage message) {

            Timber.d("Rendering an NpcMessage");

            // This is the third dispatch step: the message content picks the visit below that
            // matches its media class, and each visit uses its own holder type.
            return message.getMessageContent().accept(new IMediaContentVisitor<Void>() {
                @Override
                public Void visit(TextContent content) {

                    Timber.d("Rendering TextContent");
                    // As with player messages, the cast fails unless the adapter chose an
                    // NpcMessageVH for text content.
                    final InteractionAdapter.NpcMessageVH holder = ((InteractionAdapter.NpcMessageVH) mViewHolder);
                    holder.message.setText(Util.INSTANCE.replacePlayerName(content.getContent()));
                    holder.message.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());

                    // Every NPC media row shows the character's profile picture, loaded through
                    // Globals.
                    Globals.setCharacterProfilePic(mContext, mCharacter, holder.profilePic);
                    return null;
                }


                @Override
                public Void visit(AudioContent content) {

                    Timber.d("Rendering AudioContent");
                    final InteractionAdapter.NpcAudioMessageVH holder = ((InteractionAdapter.NpcAudioMessageVH) mViewHolder);

                    Globals.setCharacterProfilePic(mContext, mCharacter, holder.profilePic);
                    // The audio button is at least half the bubble width, so a 600 px cap gives at
                    // least 300 px; integer division drops an odd pixel.
                    holder.imageButton.setMinimumWidth(Util.INSTANCE.getMaxChatBubbleWidth() / 2);
                    // Playback is left to the listener, which receives the raw content string and
                    // the character.
                    holder.imageButton.setOnClickListener(new AudioButtonOnClickListener(content.getContent(), mCharacter));
                    return null;
                }

                @Override
                public Void visit(ImageContent content) {

                    Timber.d("Rendering ImageContent");
                    final InteractionAdapter.NpcPictureMessageVH holder = ((InteractionAdapter.NpcPictureMessageVH) mViewHolder);

                    Globals.setCharacterProfilePic(mContext, mCharacter, holder.profilePic);

                    // The character turns the content into a full asset URL, and that one URL
                    // serves both the image load and the viewer opened on tap.
                    final String url = mCharacter.createAssetUrl(content.getContent());
                    holder.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
                    // Picasso loads asynchronously, and no error handler is given here.
                    Picasso.with(mContext)
                            .load(url)
                            .into(holder.picture);

                    holder.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = ImageViewerActivity.createUrlIntent(mContext, url);
                            mContext.startActivity(intent);
                        }
                    });

                    return null;
                }

                @Override
                public Void visit(VideoContent content) {

                    Timber.d("Rendering VideoContent");
                    final InteractionAdapter.NpcVideoMessageVH holder = ((InteractionAdapter.NpcVideoMessageVH) mViewHolder);

                    Globals.setCharacterProfilePic(mContext, mCharacter, holder.profilePic);
                    final String url = mCharacter.createAssetUrl(content.getContent());
                    // The still image lives at the video URL with .jpg appended, so a URL ending
                    // in /v7 loads /v7.jpg.
                    final String videoImageUrl = url + ".jpg";
                    holder.picture.setMaxWidth(Util.INSTANCE.getMaxChatBubbleWidth());
                    // start by making the button invisible. we will make it visible once our image
                    // successfully loads. if it never loads, the button will remain invisible, indicating
                    // failure in a meaningful way
                    holder.playButton.setVisibility(View.INVISIBLE);
                    Picasso.with(mContext)
                            .load(videoImageUrl)
                            .into(holder.picture, new Callback() {
                                @Override
                                public void onSuccess() {
                                    holder.playButton.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {
                                    Timber.e("Failed to load image with url = " + url);
                                }
                            });

                    // A tap opens the video itself, not the .jpg still, and the listener is set
                    // even if the still never loads.
                    holder.picture.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Timber.d("You clicked on a video!");
                            final Intent intent = VideoViewerActivity.createUrlIntent(mContext, url);
                            mContext.startActivity(intent);
                        }
                    });

                    return null;

                }
            });
        }

        @Override
        public Void visit(UpdateProfilePic updateProfilePic) {

            // Profile picture updates have no row form; like the other throwing visits below, the
            // adapter must keep them out.
            throw new UnsupportedOperationException("InteractionRenderer cannot render an UpdateProfilePic interaction");
        }

        @Override
        public Void visit(UpdateStatus updateStatus) {

            Timber.d("Updating character's status");

            InteractionAdapter.NpcUpdateStatusVH holder = ((InteractionAdapter.NpcUpdateStatusVH) mViewHolder);
            // The format receives the character name and then the status text; the resource's
            // specifiers decide how they appear.
            String format = mContext.getString(R.string.npc_update_status_format);
            String text = String.format(format, mCharacter.getName(), updateStatus.getContent());
            holder.statusText.setText(text);
            return null;
        }

        @Override
        public Void visit(SetBooleanVariable setBooleanVariable) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render a SetBooleanVariable interaction");
        }

        @Override
        public Void visit(SetIntegerVariable setIntegerVariable) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render a SetIntegerVariable interaction");
        }

        @Override
        public Void visit(IncrementInteger incrementInteger) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render an IncrementInteger interaction");
        }

        @Override
        public Void visit(BranchOnInteger branchOnInteger) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render a BranchOnInteger interaction");
        }

        @Override
        public Void visit(IfBool ifBool) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render an IfBool interaction");
        }

        @Override
        public Void visit(UpdateName updateName) {

            throw new UnsupportedOperationException("InteractionRenderer cannot render an UpdateName interaction");
        }
    }
}
