/*
 * Declares the Room queries for the phoney_characters table: insert and update of a whole row,
 * lookup of one character by its string id as a blocking call, LiveData or Single, and two list
 * queries.
 */
package com.minovex.pp.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface PhoneyCharacterDao {
    /**
     * The implementation matches the row by its id column, so an entity with no stored id updates
     * nothing.
     */
    @Update
    void update(PhoneyCharacter phoneyCharacter);

    @Insert
    long create(PhoneyCharacter phoneyCharacter);

    @Query("SELECT * FROM phoney_characters WHERE phoney_character_id = :characterId")
    PhoneyCharacter getCharacter(String characterId);

    @Query("SELECT * FROM phoney_characters WHERE phoney_character_id = :characterId")
    LiveData<PhoneyCharacter> getLiveCharacter(String characterId);

    /** Emits the row once for each subscription. */
    @Query("SELECT * FROM phoney_characters WHERE phoney_character_id = :characterId")
    Single<PhoneyCharacter> getObservableCharacter(String characterId);

    @Query("SELECT * FROM phoney_characters")
    Single<List<PhoneyCharacter>> getAll();

    /** Every character that is not HIDDEN, including locked and trial ones. */
    @Query("SELECT * FROM phoney_characters WHERE game_state != 'HIDDEN'")
    List<PhoneyCharacter> getAvailable();
}
