/*
 * Represents one line the player can send, carrying the xp it grants, a multiple flag and a
 * summary alongside the text, and can turn itself into a PreviousInteraction record.
 */
package com.minovex.pp.character;

import com.minovex.pp.room.PreviousInteractionFactory;

public class PlayerMessage extends Interaction {
    private long mXpGain;
    private boolean mMultiple;
    private String mSummary;

    public PlayerMessage(String characterId, String conversationId, String interactionId,
                         String text, String nextInteractionId, long xpGain, boolean multiple, String summary) {

        super(characterId, conversationId, interactionId, Sender.PLAYER, text, nextInteractionId);
        mMultiple = multiple;
        mSummary = summary;
        mXpGain = xpGain;
    }

    public boolean isMultiple() {
        return mMultiple;
    }

    public String getSummary() {
        return mSummary;
    }
    public long getXpGain() {
        return mXpGain;
    }
    @Override
    public <T> T accept(InteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
    @Override
    public String toString() {
        return String.format("[PlayerMessage text=\"%s\" xpGain=%s nextInteractionId=%s]",
                getContent(), getXpGain(), getNextInteractionId());
    }

    /**
     * Builds the record through PreviousInteractionFactory with sender PLAYER, content type TEXT
     * and a timestamp taken at call time, so two calls give records with different times; the xp
     * gain, multiple flag and summary are not passed on.
     */
    public PreviousInteraction toPreviousInteraction() {
        return new PreviousInteractionFactory(getCharacterId(), getConversationId(),
                getInteractionId(), Sender.PLAYER, getContent(), ContentType.TEXT, null,
                System.currentTimeMillis(), true, null).createPreviousInteraction();
    }
}
