/*
 * Process-wide visitor that schedules each NPC interaction through NpcInteractionAlarmManager. It
 * ignores a PlayerMessages group and throws on a single PlayerMessage.
 */
package com.minovex.pp.game;

import android.content.Context;

import com.minovex.pp.character.InteractionVisitor;
import com.minovex.pp.character.NpcInteraction;
import com.minovex.pp.character.PlayerMessage;
import com.minovex.pp.character.PlayerMessages;

public class InteractionHandler implements InteractionVisitor<Void> {

    /**
     * Created on the first getInstance call; the context passed at that point is kept for the life
     * of the process.
     */
    private static InteractionHandler sSingleton;

    private Context mContext;

    private InteractionHandler(Context context) {
        mContext = context;
    }

    @Override
    public Void visit(NpcInteraction npcInteraction) {
        NpcInteractionAlarmManager.getOrCreateInstance(mContext).addPendingInteraction(npcInteraction);
        return null;
    }

    @Override
    public Void visit(PlayerMessage playerMessage) {
        // Callers must not pass a single PlayerMessage here; it always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unimplemented");
    }

    @Override
    public Void visit(PlayerMessages playerMessages) {
        return null;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static InteractionHandler getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new InteractionHandler(context);
            return sSingleton;
        }
        else {
            return sSingleton;
        }
    }

}
