/*
 * Represents one pending_interactions row, meaning a character id, an interaction id and a fire_at
 * value, and wraps the pending-interaction DAO behind static helpers. createPendingInteraction
 * turns a row into the domain PendingInteraction. upsert inserts a row only when that character
 * and interaction pair is not already pending and has no history entry. equals and hashCode
 * compare only the two ids, so id and fire_at do not affect equality.
 */
package com.minovex.pp.room;

import android.net.Uri;

import com.minovex.pp.character.PendingInteraction;
import com.minovex.pp.util.Util;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PendingInteractionFactory {
    public Long id;

    public String phoney_character_id;

    public String interaction_id;

    public Long fire_at;

    public PendingInteractionFactory() {
    }

    /**
     * id stays null on rows built this way, and it is bound as NULL when the row is inserted.
     */
    public PendingInteractionFactory(String phoneyCharacterId, String interactionId, long fireAt) {
        this.phoney_character_id = phoneyCharacterId;
        this.interaction_id = interactionId;
        this.fire_at = fireAt;
    }

    public PendingInteraction createPendingInteraction() {
        return new PendingInteraction(phoney_character_id, interaction_id, fire_at);
    }

    public static PendingInteractionFactory getByCharacterId(String phoneyCharacterId) {
        return GirlfriendPlusDatabase.getInstance().pendingInteractionDao().getPendingInteraction(phoneyCharacterId);
    }

    public static List<PendingInteractionFactory> deletePendingInteractions(String phoneyCharacterId) {
        // Read before deleting, since the rows are gone afterwards. The returned list holds every
        // deleted row, and is empty when none existed.
        ArrayList<PendingInteractionFactory> result = new ArrayList<>();
        // blockingGet runs the query on the calling thread and waits for the full list. A null
        // phoneyCharacterId makes the equals call below throw.
        for(PendingInteractionFactory interaction : GirlfriendPlusDatabase.getInstance().pendingInteractionDao().getAll().blockingGet()) {
            if(phoneyCharacterId.equals(interaction.phoney_character_id)) {
                result.add(interaction);
            }
        }
        GirlfriendPlusDatabase.getInstance().pendingInteractionDao().deletePendingInteractions(phoneyCharacterId);
        return result;
    }

    public static void delete(String characterId, String interactionId) {
        GirlfriendPlusDatabase.getInstance().pendingInteractionDao().deletePendingInteraction(characterId, interactionId);
    }

    public void upsert() {
        // Both tables are checked. For example, a pending count of 0 and a history count of 1 give
        // exists = true, so nothing is inserted.
        int countPending = GirlfriendPlusDatabase.getInstance().pendingInteractionDao().count(phoney_character_id, interaction_id);
        int countHistory = GirlfriendPlusDatabase.getInstance().interactionHistoryDao().count(phoney_character_id, interaction_id);
        boolean exists = countPending != 0 || countHistory != 0;
        if (!exists) {
            Timber.e("Creating a PendingInteraction characterId = %s interactionId = %s", phoney_character_id, interaction_id);
            GirlfriendPlusDatabase.getInstance().pendingInteractionDao().create(this);
        }
    }

    public Uri getUri() {
        // Without the row id: a row being inserted has none yet, and the alarm set for it must
        // match the one cancelled later for the row read back. The request code tells alarms apart.
        return Util.INSTANCE.createUri(PendingInteractionFactory.class, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PendingInteractionFactory that = (PendingInteractionFactory) o;
        // Both ids must be non-null on this object. Two rows for the same pair with different
        // fire_at values are equal.
        return phoney_character_id.equals(that.phoney_character_id) && interaction_id.equals(that.interaction_id);
    }

    @Override
    public int hashCode() {
        // Uses the same two ids as equals, so objects that are equal always get the same hash.
        int result = phoney_character_id.hashCode();
        result = 31 * result + interaction_id.hashCode();
        return result;
    }
}
