/*
 * Declares the Room queries for the pending_interactions table, filtered by phoney character id
 * and interaction id; Room supplies the implementation, runs the plain methods on the calling
 * thread and wraps the Single and LiveData results for later, asynchronous delivery.
 */
package com.minovex.pp.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface PendingInteractionDao {
    @Insert
    void create(PendingInteractionFactory pendingInteractionFactory);

    @Query("DELETE FROM pending_interactions WHERE phoney_character_id = :phoneyCharacterId")
    void deletePendingInteractions(String phoneyCharacterId);

    @Query("DELETE FROM pending_interactions WHERE phoney_character_id = :phoneyCharacterId AND interaction_id = :interactionId")
    void deletePendingInteraction(String phoneyCharacterId, String interactionId);

    @Query("SELECT * FROM pending_interactions WHERE phoney_character_id = :phoney_character_id")
    PendingInteractionFactory getPendingInteraction(String phoney_character_id);

    @Query("SELECT * FROM pending_interactions")
    Single<List<PendingInteractionFactory>> getAll();

    @Query("SELECT COUNT(*) FROM pending_interactions WHERE phoney_character_id = :phoneyCharacterId AND interaction_id = :interactionId")
    int count(String phoneyCharacterId, String interactionId);

    @Query("SELECT * FROM pending_interactions WHERE phoney_character_id = :phoney_character_id")
    LiveData<List<PendingInteractionFactory>> getLivePendingInteractions(String phoney_character_id);
}
