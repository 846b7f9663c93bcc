/*
 * Turns one alarm intent into one delivered NPC step, then hands on the step after it. Both ids
 * come from intent extras: the character is read from the database and the interaction is rebuilt
 * by its id. Nothing happens unless both exist and the interaction is an NPC one. The order is
 * record, notify, delete the pending row, then pass the next displayable interaction to the
 * handler before broadcasting it.
 */
package com.minovex.pp.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minovex.pp.character.Interaction;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.InteractionFactory;
import com.minovex.pp.room.PendingInteractionFactory;
import com.minovex.pp.room.PhoneyCharacter;

import timber.log.Timber;

/**
 * Receives the alarms that NpcInteractionAlarmManager sets: delivers the NPC interaction (history and,
 * in the background, a notification), drops its pending row and moves the story on to its next step.
 */
public class NpcInteractionAlarmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String characterId = intent.getStringExtra("character_id");
        String interactionId = intent.getStringExtra("interaction_id");
        Timber.d("onReceive() characterId = %s interactionId = %s", characterId, interactionId);

        PhoneyCharacter character = GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(characterId);
        Interaction interaction = InteractionFactory.getWithInteractionId(characterId, interactionId);
        // This early return leaves the pending row in its table.
        if (character == null || !(interaction instanceof NpcInteraction)) {
            Timber.e("onReceive() no character or NPC interaction for characterId = %s interactionId = %s", characterId, interactionId);
            return;
        }
        NpcInteraction npcInteraction = (NpcInteraction) interaction;

        npcInteraction.accept(new NpcInteractionRecorder(character));
        npcInteraction.accept(new NpcInteractionNotifier(context));
        // The row is deleted only after recording and notifying, so an exception from either one
        // leaves the pending row in place.
        PendingInteractionFactory.delete(characterId, interactionId);

        Interaction next = character.getNextDisplayableInteraction(npcInteraction);
        if (next != null) {
            // The handler sees the next step before the broadcast goes out, so listeners hear
            // about a step that has already been handled.
            next.accept(InteractionHandler.getInstance(context));
            next.accept(new InteractionBroadcaster(context, characterId));
        }
    }
}
