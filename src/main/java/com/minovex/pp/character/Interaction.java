/*
 * Base type for each step of a character's conversation: it stores the ids, sender and raw content
 * of one step and links to the following step by id. Subclasses decide how the content is read,
 * and a visitor dispatches on the concrete type.
 */
package com.minovex.pp.character;

import com.minovex.pp.room.InteractionFactory;

public abstract class Interaction {

    public enum Sender {
        PLAYER,
        NPC
    }

    /**
     * IDS marks content that lists other interaction ids rather than media.
     */
    public enum ContentType {
        AUDIO,
        IDS,
        IMAGE,
        TEXT,
        VIDEO
    }


    private String mCharacterId;
    private String mConversationId;
    private String mInteractionId;
    private Sender mSender;
    private String mContent;
    private String mNextInteractionId;

    public Interaction(String characterId, String conversationId, String interactionId, Sender sender, String content, String nextInteractionId) {
        mCharacterId = characterId;
        mConversationId = conversationId;
        mInteractionId = interactionId;
        mSender = sender;
        mContent = content;
        mNextInteractionId = nextInteractionId;
    }

    public String getCharacterId() {
        return mCharacterId;
    }

    public String getConversationId() {
        return mConversationId;
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public Sender getSender() {
        return mSender;
    }

    public String getContent() {
        return mContent;
    }
    public String getNextInteractionId() {
        return mNextInteractionId;
    }
    /**
     * Resolves the next step through InteractionFactory on every call, using this step's character
     * id and the stored next id.
     */
    public Interaction getNextInteraction() {
        return InteractionFactory.getWithInteractionId(getCharacterId(), getNextInteractionId());
    }

    /**
     * Template Method so we can switch on derived subclasses.
     */
    public abstract <T> T accept(InteractionVisitor<T> visitor);
}
