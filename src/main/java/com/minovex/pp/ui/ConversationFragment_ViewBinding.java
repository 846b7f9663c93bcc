/*
 * Binds the views of a ConversationFragment layout to the fragment's fields and clears them again.
 * The constructor looks up each view under the given root and assigns it. unbind nulls the same
 * seven fields and can run only once per binding.
 */
package com.minovex.pp.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minovex.pp.R;

public class ConversationFragment_ViewBinding implements Unbinder {
    private ConversationFragment target;

    @UiThread
    public ConversationFragment_ViewBinding(ConversationFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the requested class, and
        // the quoted field name goes into that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.beCoolBubble = Utils.findRequiredViewAsType(source, R.id.conversation_fragment_be_cool_bubble, "field 'beCoolBubble'", TextView.class);
        target.buyButton = Utils.findRequiredViewAsType(source, R.id.buy_button, "field 'buyButton'", Button.class);
        target.redeemButton = Utils.findRequiredViewAsType(source, R.id.conversation_free_unlock_button, "field 'redeemButton'", Button.class);
        target.playerResponsesView = Utils.findRequiredViewAsType(source, R.id.conversation_fragment_player_responses_view, "field 'playerResponsesView'", LinearLayout.class);
        target.trialBuyBubble = Utils.findRequiredViewAsType(source, R.id.conversation_fragment_trial_buy_bubble, "field 'trialBuyBubble'", TextView.class);
        target.conversationFinishedBubble = Utils.findRequiredViewAsType(source, R.id.conversation_fragment_conversation_finished_bubble, "field 'conversationFinishedBubble'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConversationFragment target = this.target;
        // A second unbind call fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment drop its view references once the views are gone.
        target.mRecyclerView = null;
        target.beCoolBubble = null;
        target.buyButton = null;
        target.redeemButton = null;
        target.playerResponsesView = null;
        target.trialBuyBubble = null;
        target.conversationFinishedBubble = null;
    }
}
