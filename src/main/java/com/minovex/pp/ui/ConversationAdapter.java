/*
 * Fills RecyclerView rows from a list of Conversation entries, reading the list passed to the
 * constructor for both the count and each row. A click on a row passes its adapter position to the
 * OnClick callback. Locked and trial-only entries show a status line in the dark primary colour
 * and hide the time and unread count. Other entries show their last message, a short time or date,
 * and a bold count when there are unread messages.
 */
package com.minovex.pp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.pp.R;
import com.minovex.pp.util.Globals;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationViewHolder>
{
    private final Globals mGlobals = new Globals();
    private final Context mContext;
    private final OnClick mOnClick;
    private final List<Conversation> mConversations;

    /**
     * Both colours are resolved once in the constructor instead of on every bind.
     */
    private final int textColor;
    private final int primaryColorDark;

    interface OnClick
    {
        void onListItemClick(int index);
    }

    public ConversationAdapter(Context context, OnClick onClick, List<Conversation> conversations)
    {
        mContext = context;
        mOnClick = onClick;
        mConversations = conversations;
        textColor = ContextCompat.getColor(context, R.color.textColor);
        primaryColorDark = ContextCompat.getColor(context, R.color.colorPrimaryDark);
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        final View cell = LayoutInflater.from(mContext).inflate(R.layout.conversation_list_cell, parent, false);

        return new ConversationViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, final int position)
    {
        final Resources resources = mContext.getResources();

        // The listener holds the position given to this bind, which is the index passed to
        // onListItemClick.
        holder.itemView.setOnClickListener(view -> mOnClick.onListItemClick(position));

        Conversation conversation = mConversations.get(position);
        holder.name.setText(conversation.name);
        Picasso.get().load(conversation.profilePic).into(holder.profilePic);

        // recycled cells may still be bold from an earlier binding
        holder.lastMessage.setTypeface(null, Typeface.NORMAL);

        // Both LOCKED and CAN_TRIAL hide the count and time; only their status text differs.
        boolean locked = conversation.state == Conversation.State.LOCKED || conversation.state == Conversation.State.CAN_TRIAL;

        if (locked)
        {
            holder.messageCount.setVisibility(View.GONE);
            holder.messageTime.setVisibility(View.GONE);

            if (conversation.state == Conversation.State.LOCKED)
            {
                holder.lastMessage.setText(resources.getString(R.string.game_state_locked));
                holder.lastMessage.setTextColor(primaryColorDark);
            }
            else if (conversation.state == Conversation.State.CAN_TRIAL)
            {
                holder.lastMessage.setText(resources.getString(R.string.game_state_can_trial));
                holder.lastMessage.setTextColor(primaryColorDark);
            }
        }
        else
        {
            holder.lastMessage.setText(conversation.lastMessage);
            holder.lastMessage.setTextColor(textColor);

            // A time of zero or less leaves the time view INVISIBLE, so it keeps its space, while
            // the count below uses GONE. formatSameDayTime shows the time for a message from today
            // and the date for an older one.
            if (conversation.messageTime > 0)
            {
                holder.messageTime.setText(DateUtils.formatSameDayTime(conversation.messageTime, System.currentTimeMillis(), DateFormat.SHORT, DateFormat.SHORT));
                holder.messageTime.setVisibility(View.VISIBLE);
            }
            else
                holder.messageTime.setVisibility(View.INVISIBLE);

            // Example: a count of 3 makes the last message bold and shows "3"; a count of 0
            // removes the badge and leaves the normal typeface set above.
            if (conversation.messageCount > 0)
            {
                holder.lastMessage.setTypeface(null, Typeface.BOLD);
                holder.messageCount.setText(Integer.toString(conversation.messageCount));
                holder.messageCount.setVisibility(View.VISIBLE);
            }
            else
                holder.messageCount.setVisibility(View.GONE);
        }

        // always show last message
        holder.lastMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount()
    {
        return mConversations.size();
    }
}
