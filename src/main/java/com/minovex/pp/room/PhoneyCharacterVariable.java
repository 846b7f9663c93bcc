/*
 * Holds one stored character variable: a name, a type tag and its value as text, tied to a
 * character by phoney_character_id. save() tries an insert first and falls back to an update by
 * _id when the insert is ignored. updateVariable replaces the rows of a name with a single integer
 * row.
 */
package com.minovex.pp.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.minovex.pp.character.SetBooleanVariable;

@Entity(tableName = "phoney_character_variables")
public class PhoneyCharacterVariable {
    @ColumnInfo(name = "phoney_character_id")
    public String phoney_character_id;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "value")
    public String value;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Long id;

    /**
     * Used when rows are read back from the database.
     */
    public PhoneyCharacterVariable() {}

    public PhoneyCharacterVariable(String phoney_character_id, String name, String type, String value) {
        this.phoney_character_id = phoney_character_id;
        this.name = name;
        this.type = type;
        this.value = value;
    }

    /**
     * create returns -1 when INSERT OR IGNORE skipped the row on a conflict, and only then is the
     * row updated by its _id.
     */
    public void save() {


        long result = GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().create(this);

        if(result == -1L) {
            GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().save(this);
        }
    }

    /**
     * Deletes every variable of the character, whatever its type.
     */
    public static void clearConversationVariables(String phoneyCharacterId) {
        GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().clearVariables(phoneyCharacterId);
    }

    /**
     * Delete-then-insert leaves exactly one integer row for this name. value is stored as
     * given, so callers pass the new total.
     */
    public static void updateVariable(String phoneyCharacterId, String variableName, int value) {

        // Deletes the rows with this name whatever their type, so a boolean of the same name is
        // removed too.
        GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().clearVariable(phoneyCharacterId, variableName);

        final PhoneyCharacterVariable variable = new PhoneyCharacterVariable(phoneyCharacterId, variableName, SetBooleanVariable.INTEGER, Integer.toString(value));
        GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().create(variable);
    }
}
