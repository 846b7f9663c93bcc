/*
 * Stores and reads per-character variables in the phoney_character_variables table through Room:
 * inserts that skip conflicting rows, whole-row updates, deletes of one or all of a character's
 * variables, and reads of one character's rows filtered by the type column, either 'bool' or
 * 'integer'.
 */
package com.minovex.pp.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PhoneyCharacterVariableDao {
    /**
     * With IGNORE, a conflicting row is not written and Room returns -1 instead of a row id, so an
     * existing variable has to be changed through save.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long create(PhoneyCharacterVariable phoneyCharacterVariable);

    @Update
    void save(PhoneyCharacterVariable phoneyCharacterVariable);

    @Query("DELETE FROM phoney_character_variables WHERE phoney_character_id = :phoneyCharacterId")
    void clearVariables(String phoneyCharacterId);

    @Query("DELETE FROM phoney_character_variables WHERE phoney_character_id = :phoneyCharacterId AND name = :variableName")
    void clearVariable(String phoneyCharacterId, String variableName);

    @Query("SELECT * FROM phoney_character_variables WHERE phoney_character_id = :phoney_character_id AND type = 'bool'")
    List<PhoneyCharacterVariable> getBooleanVariables(String phoney_character_id);

    @Query("SELECT * FROM phoney_character_variables WHERE phoney_character_id = :phoney_character_id AND type = 'integer'")
    List<PhoneyCharacterVariable> getIntegerVariables(String phoney_character_id);
}
