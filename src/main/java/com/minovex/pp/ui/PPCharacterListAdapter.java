/*
 * Shows the characters in a RecyclerView, one row per entry of the given list, and reports a tap
 * on a row to the OnClick callback. onBindViewHolder chooses between a status row for locked or
 * trial characters and a preview row for the rest. setLastMessage fills the preview by visiting
 * the last interaction down to its media type. Because rows are recycled, each branch sets the
 * text colour and typeface again.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.TextContent;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;
import com.minovex.pp.character.VideoContent;
import com.minovex.pp.util.Globals;
import com.minovex.pp.util.Util;

import java.text.DateFormat;
import java.util.List;

public class PPCharacterListAdapter extends RecyclerView.Adapter<PPCharacterListAdapter.ViewHolder> {

    /**
     * Receives the character of the tapped row.
     */
    interface OnClick {
        void onListItemClick(PPCharacter character);
    }

    private Context mContext;
    private List<PPCharacter> mCharacters;
    private OnClick mOnClick;

    PPCharacterListAdapter(Context context, List<PPCharacter> characters, OnClick onClick) {

        mContext = context;
        // The list is kept by reference, so getItemCount and binding always read its current
        // contents.
        mCharacters = characters;
        mOnClick = onClick;
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView profilePic;
        TextView name;
        TextView lastMessage;
        TextView messageTime;
        TextView messageCount;

        ViewHolder(View itemView) {

            super(itemView);

            profilePic = (ImageView) itemView.findViewById(R.id.ListGirl_Icon);
            name = (TextView) itemView.findViewById(R.id.ListGirl_Name);
            lastMessage = (TextView) itemView.findViewById(R.id.ListGirl_LastMessage);
            messageTime = (TextView) itemView.findViewById(R.id.ListGirl_MessageTime);
            messageCount = (TextView) itemView.findViewById(R.id.ListGirl_UnreadMessageCount);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself; parent is
        // still passed so the layout params come from it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_girl, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the anonymous click listener can capture it; the listener is replaced on every
        // bind, so a recycled row reports its current character.
        final PPCharacter character = mCharacters.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mOnClick.onListItemClick(character);
            }
        });

        holder.name.setText(character.getName());
        final Context context = mContext;
        final Resources res = context.getResources();

        Globals.setCharacterProfilePic(context, character, holder.profilePic);

        final int redColor = ContextCompat.getColor(context, R.color.red);
        final int orangeColor = ContextCompat.getColor(context, R.color.orange);
        final int blackColor = ContextCompat.getColor(context, R.color.black);

        // Locked or trial rows show only a status line, with no count and no time.
        if (character.isLocked() || character.isTrialable()) {
            holder.messageCount.setVisibility(View.GONE);
            holder.messageTime.setVisibility(View.GONE);
            holder.lastMessage.setTypeface(null, Typeface.NORMAL);

            // Locked wins when both hold, so a character that is locked and also trialable shows
            // the red locked text.
            if (character.isLocked()) {
                holder.lastMessage.setText(res.getString(R.string.game_state_locked));
                holder.lastMessage.setTextColor(redColor);
            } else if (character.isTrialable()) {
                holder.lastMessage.setText(res.getString(R.string.game_state_can_trial));
                holder.lastMessage.setTextColor(orangeColor);
            }
        } else {
            // Other rows show the last interaction preview and its time, in black.
            setLastMessage(character, holder.lastMessage, holder.messageTime);
            holder.lastMessage.setTextColor(blackColor);

            int unreadCount = character.getUnreadMessagesCount();

            // An unread count of 3 bolds the preview and shows the badge "3"; 0 or less hides the
            // badge.
            if (unreadCount > 0) {
                // Bold the last message
                holder.lastMessage.setTypeface(null, Typeface.BOLD);
                holder.messageCount.setText(Integer.toString(unreadCount));
                holder.messageCount.setVisibility(View.VISIBLE);
            } else {
                // Typeface goes back to normal here because a recycled holder may still be bold
                // from an earlier row.
                holder.lastMessage.setTypeface(null, Typeface.NORMAL);
                holder.messageCount.setVisibility(View.GONE);
            }
        }

        // Made visible on every path, whichever branch ran.
        holder.lastMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {

        // The row count follows the list size, with no filtering.
        return mCharacters.size();
    }

    private void setLastMessage(PPCharacter character, TextView lastMessageView, TextView timeView) {

        PreviousInteraction lastInteraction = character.getLastInteraction();

        // A character with no last interaction gets blank text and time instead of a preview.
        if (lastInteraction == null) {
            lastMessageView.setText("");
            timeView.setText("");
            return;
        }

        // Double dispatch picks the preview. Text messages and status updates show their own
        // words, audio, picture and video show a fixed label, and a single player message shows
        // its content. Every other kind throws UnsupportedOperationException.
        String previewText = lastInteraction.accept(new IInteractionVisitor<String>() {
            @Override
            public String visit(NpcInteraction npcInteraction) {

                return npcInteraction.accept(new INpcInteractionVisitor<String>() {
                    @Override
                    public String visit(NpcMessage npcMessage) {

                        return npcMessage.getMessageContent().accept(new IMediaContentVisitor<String>() {
                            @Override
                            public String visit(TextContent textContent) {
                                return textContent.getContent();
                            }

                            @Override
                            public String visit(AudioContent audioContent) {
                                return mContext.getString(R.string.audio_message);
                            }

                            @Override
                            public String visit(ImageContent imageContent) {
                                return mContext.getString(R.string.picture_message);
                            }

                            @Override
                            public String visit(VideoContent videoContent) {
                                return mContext.getString(R.string.video_message);
                            }
                        });
                    }

                    @Override
                    public String visit(UpdateProfilePic updateProfilePic) {
                        // A last interaction of any throwing kind sends the exception out of
                        // onBindViewHolder.
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(UpdateStatus updateStatus) {
                        return updateStatus.getContent();
                    }

                    @Override
                    public String visit(SetBooleanVariable setBooleanVariable) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(SetIntegerVariable setIntegerVariable) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(IncrementInteger incrementInteger) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(BranchOnInteger branchOnInteger) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(IfBool ifBool) {
                        throw new UnsupportedOperationException();
                    }

                    @Override
                    public String visit(UpdateName updateName) {
                        throw new UnsupportedOperationException();
                    }
                });
            }

            @Override
            public String visit(PlayerMessage playerMessage) {
                return playerMessage.getContent();
            }

            @Override
            public String visit(PlayerMessages playerMessages) {
                throw new UnsupportedOperationException();
            }
    });

        // The preview goes through replacePlayerName before display, as the chat rows do.
        final String previewTextStr = Util.INSTANCE.replacePlayerName(previewText);

        lastMessageView.setText(previewTextStr);
        // formatSameDayTime shows only the short time when the message arrived on the current day,
        // and only the short date otherwise; a morning message viewed that evening shows its clock
        // time.
        timeView.setText(DateUtils.formatSameDayTime(lastInteraction.getReceivedAt(),
                System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
        // Visibility is restored here because the locked branch may have hidden this view on a
        // recycled row.
        timeView.setVisibility(View.VISIBLE);
    }
}
