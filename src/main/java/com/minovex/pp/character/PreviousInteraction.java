/*
 * Models an interaction that has already been delivered. It adds a content type, an NPC
 * interaction type, a receipt time and a profile picture to the base fields. It stores no next id:
 * getNextInteractionId looks up the stored interaction with the same character and interaction ids
 * through InteractionFactory. Visitors never see this class directly, because accept rebuilds a
 * fresh interaction with InteractionGenerator and forwards the call to it.
 */
package com.minovex.pp.character;

import com.minovex.pp.room.InteractionFactory;

import org.jetbrains.annotations.NotNull;

public class PreviousInteraction extends Interaction{
    private String mContentType;
    private String mNpcInteractionType;
    private long mReceivedAt;
    public final String mProfilePic;

    public PreviousInteraction(@NotNull String characterId,
                               @NotNull String conversationId,
                               @NotNull String interactionId,
                               Sender sender,
                               @NotNull String content,
                               @NotNull String contentType,
                               @NotNull String npcInteractionType,
                               long receivedAt,
                               @NotNull String profilePic){
        // No next interaction id is stored; it is looked up on demand.
        super(characterId, conversationId, interactionId, sender, content, null);
        mContentType = contentType;
        mNpcInteractionType = npcInteractionType;
        mReceivedAt = receivedAt;
        mProfilePic = profilePic;
    }

    public ContentType getContentType(){
        // mContentType must exactly match the name of a ContentType constant. Any other text,
        // including a case mismatch, makes valueOf throw IllegalArgumentException.
        return ContentType.valueOf(mContentType);
    }

    public String getNpcInteractionType() {
        return mNpcInteractionType;
    }

    public long getReceivedAt() {
        return mReceivedAt;
    }


    /**
     * Looks up the next interaction id from the character's stored interaction.
     */
    @Override
    public String getNextInteractionId() {
        Interaction interaction =
                InteractionFactory.getWithInteractionId(getCharacterId(), getInteractionId());

        return interaction.getNextInteractionId();
    }

    /**
     * Rebuilds a full interaction from this stored one.
     */
    public Interaction toInteraction(){
        // Values this class does not keep are passed as null, zero or false. The rebuilt
        // interaction therefore carries only the ids, sender, content, content type and NPC
        // interaction type, with the sender and content type passed as their names.
        InteractionGenerator interactionGenerator = new InteractionGenerator(
                this.getCharacterId(),
                this.getConversationId(),
                this.getInteractionId(),
                this.getSender().toString(),
                this.getContent(),
                this.getContentType().name(),
                null,
                0,
                this.getNpcInteractionType(),
                null,
                null,
                false,
                false,
                null
        );
        return interactionGenerator.createInteraction();
    }

    @Override
    public <T> T accept(InteractionVisitor<T> visitor) {
        // A new interaction is built on every call.
        final Interaction interaction = toInteraction();
        return interaction.accept(visitor);
    }
}
