/*
 * Carries one interaction row as public fields and moves it between the database and the domain
 * Interaction type. Static lookups fetch rows through the interaction DAO by character id, by
 * character and interaction id, or by character, conversation and interaction id.
 * createInteraction turns a row into an Interaction, replacing null numbers with zero. save and
 * create write the same instance back through that DAO as an update or a new row.
 */
package com.minovex.pp.room;

import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.InteractionGenerator;

import java.util.List;

public class InteractionFactory {
    public String phoney_character_id;
    public String conversation_id;

    public String interaction_id;
    public String sender;
    public String content;
    public String content_type;
    public String next_interaction_id;
    public Integer xp_gain;
    public String npc_interaction_type;
    public String trigger_range;
    public String trigger_offset;
    public Integer multiple;
    public String summary;
    public Long id;

    public static List<InteractionFactory> getWithCharacterId(String characterId) {
        return GirlfriendPlusDatabase.getInstance().interactionDao().getInteractions(characterId);
    }

    public Interaction createInteraction() {
        // A null xp_gain becomes 0 here, because unboxing a null Integer into an int would throw.
        int xpGain = xp_gain == null ? 0 : xp_gain;
        int multipleValue = multiple == null ? 0 : multiple;
        // multiple is read as a flag, so only the value 1 gives true. For example, 2 gives false,
        // and a null multiple becomes 0 and also gives false.
        return new InteractionGenerator(phoney_character_id, conversation_id, interaction_id, sender, content, content_type, next_interaction_id, xpGain, npc_interaction_type, trigger_range, trigger_offset, false, multipleValue == 1, summary).createInteraction();
    }

    public static Interaction getWithInteractionId(String characterId, String interactionId) {
        InteractionFactory interactionFactory = GirlfriendPlusDatabase.getInstance().interactionDao().getInteraction(characterId, interactionId);
        // The DAO can return null when no row matches, and that null is passed on instead of being
        // converted.
        return interactionFactory == null ? null : interactionFactory.createInteraction();
    }

    public static Interaction get(String characterId, String conversationId, String interactionId) {
        return GirlfriendPlusDatabase.getInstance().interactionDao().getInteraction(characterId, conversationId, interactionId).createInteraction();
    }

    /**
     * Returns the raw row rather than an Interaction, which suits callers that change fields and
     * then call save.
     */
    public static InteractionFactory getModelById(String phoneyCharacterId, String interactionId) {
        return GirlfriendPlusDatabase.getInstance().interactionDao().getInteraction(phoneyCharacterId, interactionId);
    }

    public void save() {
        GirlfriendPlusDatabase.getInstance().interactionDao().update(this);
    }

    public void create() {
        GirlfriendPlusDatabase.getInstance().interactionDao().create(this);
    }
}
