/*
 * Persists each character's message history, one row per delivered interaction, with enums stored
 * as their names. Rows are written through the constructor and save(), turned back into
 * PreviousInteraction objects, counted and ordered by PPCharacter, marked read one at a time,
 * paged newest first, and deleted from a given conversation onward.
 */
package com.minovex.pp.character;

import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.content.ContentProvider;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "interaction_history", id = "_id")
public class PreviousInteractionFactory extends Model {
    @Column(name = "phoney_character_id")
    private String mCharacterId;

    @Column(name = "conversation_id")
    private String mConversationId;

    @Column(name = "interaction_id")
    private String mInteractionId;

    @Column(name = "sender")
    private String mSender;

    @Column(name = "content")
    private String mContent;

    @Column(name = "content_type")
    private String mContentType;

    @Column(name = "npc_interaction_type")
    private String mNpcInteractionType;

    @Column(name = "received_at")
    private long mReceivedAt;

    @Column(name = "was_read")
    private boolean mWasRead;

    public PreviousInteractionFactory() {
        // ActiveAndroid Models *must* have a public no-arg constructor
        super();
    }

    /**
     * sender and contentType must not be null because toString is called on them; a null
     * npcInteractionType leaves its column null.
     */
    public PreviousInteractionFactory(String characterId,
                                      String conversationId,
                                      String interactionId,
                                      Interaction.Sender sender,
                                      String content,
                                      Interaction.ContentType contentType,
                                      NpcInteraction.NpcInteractionType npcInteractionType,
                                      long receivedAt,
                                      boolean wasRead) {
        mCharacterId = characterId;
        mConversationId = conversationId;
        mInteractionId = interactionId;
        mSender = sender.toString();
        mContent = content;
        mContentType = contentType.toString();
        if (npcInteractionType != null) {
            mNpcInteractionType = npcInteractionType.toString();
        }
        mReceivedAt = receivedAt;
        mWasRead = wasRead;
    }

    /**
     * Only the sender is turned back into an enum; content type and NPC type pass through as
     * stored strings, and the last argument is always null.
     */
    public PreviousInteraction createPreviousInteraction() {
        return new PreviousInteraction(
                mCharacterId,
                mConversationId,
                mInteractionId,
                Interaction.Sender.valueOf(mSender),
                mContent,
                mContentType,
                mNpcInteractionType,
                mReceivedAt,
                null
        );
    }

    /**
     * Saves at once, so PPCharacter's unread count reflects the change right away.
     */
    public void setWasRead(boolean wasRead) {
        mWasRead = wasRead;
        save();
    }

    /**
     * Returns null when no row matches, and one row when several do.
     */
    public static PreviousInteractionFactory getById(String characterId, String interactionId) {
        return new Select()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ? AND interaction_id = ?",
                        characterId, interactionId)
                .executeSingle();
    }

    /**
     * Orders newest first, skips startPosition rows and returns at most endPosition rows.
     */
    public static List<PreviousInteractionFactory> getRange(String characterId,
                                                            int startPosition,
                                                            int endPosition) {
        return new Select()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ?", characterId)
                .orderBy("received_at DESC")
                .offset(startPosition)
                .limit(endPosition)
                .execute();
    }

    /**
     * Deletes the character's rows whose conversation_id sorts at or after reloadBackTo as text;
     * for example, c2 removes c2 and c3 but keeps c1.
     */
    public static void removeConversationHistory(String characterId, String reloadBackTo) {
        new Delete()
                .from(PreviousInteractionFactory.class)
                .where("phoney_character_id = ? AND conversation_id >= ?",
                        characterId, reloadBackTo)
                .execute();
    }

    public static Uri getContentUri() {
        return ContentProvider.createUri(PreviousInteractionFactory.class, null);
    }
}
