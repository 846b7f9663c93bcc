package com.minovex.pp.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface InteractionDao {
    @Insert
    void create(InteractionFactory interactionFactory);

    @Update
    void update(InteractionFactory interactionFactory);

    @Query("DELETE FROM interactions WHERE phoney_character_id = :phoneyCharacterId")
    void delete(String phoneyCharacterId);

    @Query("DELETE FROM interactions WHERE phoney_character_id = :phoneyCharacterId AND interaction_id = :interaction_id")
    void delete(String phoneyCharacterId, String interaction_id);

    @Query("SELECT * FROM interactions WHERE phoney_character_id = :phoney_character_id AND interaction_id = :interaction_id")
    InteractionFactory getInteraction(String phoney_character_id, String interaction_id);

    @Query("SELECT * FROM interactions WHERE phoney_character_id = :phoney_character_id AND conversation_id = :conversation_id AND interaction_id = :interaction_id")
    InteractionFactory getInteraction(String phoney_character_id, String conversation_id, String interaction_id);

    @Query("SELECT * FROM interactions WHERE phoney_character_id = :phoneyCharId")
    List<InteractionFactory> getInteractions(String phoneyCharId);
}
