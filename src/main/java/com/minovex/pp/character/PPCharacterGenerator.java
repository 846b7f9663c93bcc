package com.minovex.pp.character;

import com.minovex.pp.model.CharacterChange;

/**
 * Builds an unsaved PPCharacter from a CharacterChange. Unlike PPCharacter.update, it also takes
 * the character id.
 */
public class PPCharacterGenerator {

    private CharacterChange c;

    public PPCharacterGenerator(CharacterChange c) {
        this.c = c;
    }

    public PPCharacter create() {
        return new PPCharacter(
                c.phoney_character_id,
                c.initial_conversation_id,
                c.initial_profile_pic_filename,
                c.sku,
                c.game_state,
                c.content_asset_path,
                c.content_url,
                c.name,
                c.status,
                c.profile_pic,
                c.bio,
                c.md5,
                c.language
        );
    }
}
