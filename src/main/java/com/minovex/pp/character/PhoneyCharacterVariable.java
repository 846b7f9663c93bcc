/*
 * Persists a named variable set during a character's conversation, one row per variable, with type
 * and value kept as text. PPCharacter.getWorkingMemory reads all rows of a character and turns
 * each value into a boolean, and clearConversationVariables removes them all.
 */
package com.minovex.pp.character;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

@Table(name = "phoney_character_variables", id = "_id")
public class PhoneyCharacterVariable extends Model {
    @Column(name = "phoney_character_id")
    private String mCharacterId;

    @Column(name = "name")
    private String mName;

    /**
     * Stored and returned as is; the boolean conversion in working memory does not consult it.
     */
    @Column(name = "type")
    private String mType;

    @Column(name = "value")
    private String mValue;

    public PhoneyCharacterVariable() {
        // ActiveAndroid Models *must* have a public no-arg constructor
        super();
    }

    public PhoneyCharacterVariable(String characterId,
                                   String name,
                                   String type,
                                   String value) {
        mCharacterId = characterId;
        mName = name;
        mType = type;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.format("PCV - mCharacterId = %s mName = %s mType = %s mValue = %s",
                mCharacterId, mName, mType, mValue);
    }

    /**
     * Deletes by character id only, so every variable of that character goes, whichever
     * conversation set it.
     */
    public static void clearConversationVariables(String characterId) {
        new Delete()
                .from(PhoneyCharacterVariable.class)
                .where("phoney_character_id = ?", characterId)
                .execute();
    }
}
