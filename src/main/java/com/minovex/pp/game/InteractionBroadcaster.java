/*
 * Turns interactions into ordered broadcasts for one character. NPC interactions and
 * player-message groups each produce an intent carrying the character id and the interaction id; a
 * single PlayerMessage produces nothing. Receivers get only these ids, not the interaction object.
 */
package com.minovex.pp.game;

import android.content.Context;
import android.content.Intent;

import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.InteractionVisitor;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PlayerMessages;

public class InteractionBroadcaster implements InteractionVisitor<Void> {
    public static final String ACTION_SHOW_PLAYER_MESSAGES = "com.minovex.pp.InteractionBroadcaster.SHOW_PLAYER_MESSAGES";
    public static final String ACTION_SHOW_NPC_INTERACTION = "com.minovex.pp.InteractionBroadcaster.SHOW_NPC_INTERACTION";
    public static final String EXTRA_CHARACTER_ID = "com.minovex.pp.InteractionBroadcaster.CHARACTER_ID";
    public static final String EXTRA_INTERACTION_ID = "com.minovex.pp.InteractionBroadcaster.INTERACTION_ID";
    private Context mContext;
    /**
     * Sent with every broadcast in place of any character id the interaction itself might carry.
     */
    private String mCharacterId;

    public InteractionBroadcaster(Context context, String characterId) {
        mContext = context;
        mCharacterId = characterId;
    }

    @Override
    public Void visit(NpcInteraction npcInteraction) {
        broadcastInteraction(ACTION_SHOW_NPC_INTERACTION, npcInteraction);
        return null;
    }

    @Override
    public Void visit(PlayerMessage playerMessage) {
        // A lone PlayerMessage is not broadcast.
        return null;
    }

    @Override
    public Void visit(PlayerMessages playerMessages) {

        broadcastInteraction(ACTION_SHOW_PLAYER_MESSAGES, playerMessages);
        return null;
    }

    private void broadcastInteraction(String action, Interaction interaction) {
        Intent broadcastIntent = new Intent(action);
        broadcastIntent.putExtra(EXTRA_CHARACTER_ID, mCharacterId);
        broadcastIntent.putExtra(EXTRA_INTERACTION_ID, interaction.getInteractionId());
        // An ordered broadcast with a null receiver permission: receivers run one at a time in
        // priority order, any of them can abort delivery to the rest, and no permission is
        // required to receive it.
        mContext.sendOrderedBroadcast(broadcastIntent, null);
    }
}
