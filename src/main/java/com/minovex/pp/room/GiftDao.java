/*
 * Room access to the gifts table: insert one gift, clear them all, or count the FREE_CHARACTER
 * rows whatever their quantity.
 */
package com.minovex.pp.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface GiftDao {
    @Insert
    void create(Gift gift);

    @Query("DELETE FROM gifts")
    void removeAll();

    @Query("SELECT COUNT(*) FROM gifts WHERE type = 'FREE_CHARACTER'")
    int countFreeCharacters();
}
