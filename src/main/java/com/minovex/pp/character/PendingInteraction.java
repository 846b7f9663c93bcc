package com.minovex.pp.character;

/**
 * PendingInteractionFactory: a struct defining interactions that are waiting.
 */
public class PendingInteraction extends Interaction {

    /** The absolute time, in milliseconds since Jan. 1, 1970, midnight GMT, that this NPC
     * will respond to the user. */
    private long mFireAt;

    /**
     * Holds only ids and a fire time. Conversation, content and next id are null, so the
     * navigation methods below are blocked.
     */
    public PendingInteraction(String characterId, String interactionId, long fireAt) {
        super(characterId, null, interactionId, Sender.NPC, null, null);
        mFireAt = fireAt;
    }

    public long getFireAt() {
        return mFireAt;
    }

    /* OVERRIDES */

    @Override
    public String getNextInteractionId() {
        // Throws so that getNextInteraction, which calls this, fails at once instead of looking up
        // a null id.
        throw new UnsupportedOperationException("getNextInteractionId() is not supported for PendingInteractionFactory!");
    }

    @Override
    public <T> T accept(InteractionVisitor<T> visitor) {
        throw new UnsupportedOperationException("accept(InteractionVisitor visitor) is not supported for PendingInteractionFactory!");
    }
}
