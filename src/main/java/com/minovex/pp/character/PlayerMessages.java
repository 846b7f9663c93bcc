package com.minovex.pp.character;

import android.text.TextUtils;

import com.minovex.pp.room.InteractionFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of player choices whose content lists PlayerMessage ids.
 */
public class PlayerMessages extends Interaction {

    private List<PlayerMessage> mMessages;

    public PlayerMessages(String characterId, String conversationId, String interactionId, String content, String nextInteractionId) {
        super(characterId, conversationId, interactionId, Sender.PLAYER, content, nextInteractionId);
    }

    /**
     * Looks up the underlying PlayerMessage objects whose ids are listed in this item's content.
     * These interactions are aggregated, on first request, to build the list. Subsequent calls will return
     * the cached list.
     * @return a list of PlayerMessage objects.
     */
    public List<PlayerMessage> getPlayerMessages() {
        if (mMessages == null) {
            // Ids must be separated by exactly a comma and a space, or whitespace stays in an id.
            // Every id must resolve to a PlayerMessage, or the cast throws ClassCastException.
            String[] interactionIds = getContent().split(", ");
            mMessages = new ArrayList<>(interactionIds.length);
            for (String interactionId : interactionIds) {
                Interaction playerMessage = InteractionFactory.get(getCharacterId(), getConversationId(), interactionId);
                mMessages.add((PlayerMessage) playerMessage);
            }
        }

        return mMessages;
    }
    /* OVERRIDES */

    @Override
    public <T> T accept(InteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        // toString does not trigger the lookup, so logging before getPlayerMessages never resolves
        // the ids.
        String messagesString = "NOT YET FORMED";
        if (mMessages != null) {
            messagesString = TextUtils.join(", ", mMessages);
        }
        return String.format("[PlayerMessages id=%s messages={%s}]", getInteractionId(), messagesString);
    }
}
