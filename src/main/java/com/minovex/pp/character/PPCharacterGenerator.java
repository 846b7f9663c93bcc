/*
 * Builds an unsaved PPCharacter from a CharacterChange; unlike PPCharacter.update, it also takes
 * the character id, and the caller must persist the result with save().
 */
package com.minovex.pp.character;

import com.minovex.pp.model.CharacterChange;

public class PPCharacterGenerator {

    private CharacterChange change;

    public PPCharacterGenerator(CharacterChange change) {
        this.change = change;
    }

    /**
     * Argument order must match the PPCharacter constructor: profile_pic maps to the current
     * picture and bio to the biography.
     */
    public PPCharacter create() {
        return new PPCharacter(
                change.phoney_character_id,
                change.initial_conversation_id,
                change.initial_profile_pic_filename,
                change.sku,
                change.game_state,
                change.content_asset_path,
                change.content_url,
                change.name,
                change.status,
                change.profile_pic,
                change.bio,
                change.md5,
                change.language
        );
    }
}
