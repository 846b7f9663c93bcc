/*
 * Holds shared intent extra keys and the player-name placeholder pattern. It also has two helpers
 * that load profile images through Picasso. Both helpers build the image URL with the character's
 * createAssetUrl. Instances carry no state.
 */
package com.minovex.pp.util;

import android.widget.ImageView;

import com.minovex.pp.character.PreviousInteraction;
import com.minovex.pp.room.PhoneyCharacter;
import com.squareup.picasso.Picasso;

import java.util.regex.Pattern;

/**
 * Game related globals.
 */
public class Globals {
    public static final String EXTRA_PLUSPLUS_SKU =
            "com.minovex.pp.PLUSPLUS_SKU";
    public static final String EXTRA_PLUSPLUS_CHARACTER_ID =
            "com.minovex.pp.PLUSPLUS_CHARACTER_ID";
    public static final String EXTRA_PLUSPLUS_STORY_ID =
            "com.minovex.pp.PLUSPLUS_STORY_ID";

    /**
     * Matches the literal text "[playername]" in any letter case; the brackets are escaped so they
     * are not read as a character class.
     */
    public static final Pattern PLAYER_NAME_PATTERN = Pattern
            .compile("\\[playername\\]", Pattern.CASE_INSENSITIVE);

    public void setCharacterProfilePic(PhoneyCharacter npc, ImageView profilePic) {
        String url = npc.createAssetUrl(npc.profile_pic);
        Picasso.get().load(url).into(profilePic);
    }

    public void setInteractionProfilePic(PhoneyCharacter npc, PreviousInteraction interaction,
                                         ImageView profilePic) {
        // Uses the picture stored on the interaction instead of the character's profile_pic, but
        // resolves it against the same character's asset URL.
        String url = npc.createAssetUrl(interaction.mProfilePic);
        Picasso.get().load(url).into(profilePic);
    }

}
