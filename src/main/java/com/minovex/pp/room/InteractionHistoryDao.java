package com.minovex.pp.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InteractionHistoryDao {
    @Query("SELECT * FROM interaction_history WHERE phoney_character_id = :characterId ORDER BY received_at, id")
    List<PreviousInteractionFactory> getAll(String characterId);

    @Query("DELETE FROM interaction_history WHERE phoney_character_id = :characterId")
    void removeHistory(String characterId);

    @Query("SELECT COUNT(*) FROM interaction_history WHERE phoney_character_id = :phoneyCharacterId AND interaction_id = :interactionId")
    int count(String phoneyCharacterId, String interactionId);

    @Query("SELECT COUNT(*) FROM interaction_history WHERE phoney_character_id = :phoneyCharacterId AND was_read = 0")
    int countUnreadMessages(String phoneyCharacterId);

    @Query("SELECT * FROM interaction_history WHERE phoney_character_id = :phoneyCharacterId ORDER BY received_at DESC, id DESC LIMIT 1")
    PreviousInteractionFactory getLastInteraction(String phoneyCharacterId);

    @Query("SELECT * FROM interaction_history WHERE phoney_character_id = :phoneyCharacterId AND interaction_id = :interactionId LIMIT 1")
    PreviousInteractionFactory getById(String phoneyCharacterId, String interactionId);

    @Insert
    long insert(PreviousInteractionFactory previousInteractionFactory);

    @Query("UPDATE interaction_history SET was_read = 1 WHERE phoney_character_id = :phoneyCharacterId")
    void markAllAsRead(String phoneyCharacterId);

    @Query("SELECT * FROM interaction_history WHERE phoney_character_id = :phoneyCharacterId ORDER BY received_at, id")
    LiveData<List<PreviousInteractionFactory>> getInteractionHistory(String phoneyCharacterId);
}
