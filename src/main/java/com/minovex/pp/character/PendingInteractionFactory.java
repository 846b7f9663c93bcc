/*
 * Stores the interactions scheduled for each character, one row per interaction together with the
 * time it should fire, and converts rows into PendingInteraction objects. PPCharacter reads a row
 * to learn whether a conversation is already waiting. Static helpers list the rows, build content
 * URIs, and delete every row of a character while returning what was removed.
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

import timber.log.Timber;

@Table(name = "pending_interactions", id = "_id")
public class PendingInteractionFactory extends Model {
    @Column(name = "phoney_character_id")
    private String mCharacterId;

    @Column(name = "interaction_id")
    private String mInteractionId;

    /**
     * Passed unchanged to PendingInteraction and read back through getNextInteractionMillis.
     */
    @Column(name = "fire_at")
    private long mFireAt;

    public PendingInteractionFactory() {
        // ActiveAndroid Models *must* have a public no-arg constructor
        super();
    }

    public PendingInteractionFactory(String characterId, String interactionId, long fireAt) {
        mCharacterId = characterId;
        mInteractionId = interactionId;
        mFireAt = fireAt;
    }

    public PendingInteraction createPendingInteraction() {
        return new PendingInteraction(mCharacterId, mInteractionId, mFireAt);
    }

    public Uri getUri() {
        return createUri(getId());
    }

    public static Uri getContentUri() {
        return createUri(null);
    }

    public static List<PendingInteractionFactory> getAll() {
        return new Select()
                .from(PendingInteractionFactory.class)
                .execute();
    }

    public static List<PendingInteractionFactory> getByCharacterId(String characterId) {
        return new Select()
                .from(PendingInteractionFactory.class)
                .where("phoney_character_id = ?", characterId)
                .execute();
    }

    /**
     * The rows are read before the delete, so the returned list holds the removed interactions;
     * those objects stay in memory but are no longer in the table.
     */
    public static List<PendingInteractionFactory> deletePendingInteractions(String characterId) {
        Timber.d("Deleting pending interactions for character %s", characterId);
        List<PendingInteractionFactory> pendingInteractions = getByCharacterId(characterId);
        Timber.d("Found %d PendingInteractions", pendingInteractions.size());
        new Delete()
                .from(PendingInteractionFactory.class)
                .where("phoney_character_id = ?", characterId)
                .execute();
        return pendingInteractions;
    }

    /**
     * A null id gives the URI for the whole table, which getContentUri uses.
     */
    private static Uri createUri(Long id) {
        return ContentProvider.createUri(PendingInteractionFactory.class, id);
    }
}
