/*
 * Room access to the conversations table, with every query scoped by a phoney_character_id and, in
 * some queries, also by a conversation_id.
 */
package com.minovex.pp.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ConversationDao {
    @Insert
    void create(Conversation conversation);

    @Update
    void update(Conversation conversation);

    /**
     * Removes all of one character's conversations in one statement.
     */
    @Query("DELETE FROM conversations WHERE phoney_character_id = :phoneyCharacterId")
    void delete(String phoneyCharacterId);

    @Query("DELETE FROM conversations WHERE phoney_character_id = :phoneyCharacterId AND conversation_id = :conversationId")
    void delete(String phoneyCharacterId, String conversationId);

    /**
     * Returns null when no row matches; when several rows share the pair, the first row read is
     * returned.
     */
    @Query("SELECT * FROM conversations WHERE phoney_character_id = :phoneyCharacterId AND conversation_id = :conversationId")
    Conversation getConversation(String phoneyCharacterId, String conversationId);

    @Query("SELECT * FROM conversations WHERE phoney_character_id = :phoneyCharacterId")
    List<Conversation> getConversations(String phoneyCharacterId);
}
