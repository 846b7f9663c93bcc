/*
 * Records NPC messages in the interaction history of one character. Each message is converted to a
 * history record by NpcInteractionToPreviousInteraction and inserted only if no row exists yet for
 * that character and interaction id. Every other interaction kind is ignored. Database calls run
 * synchronously on the calling thread.
 */
package com.minovex.pp.game;

import com.minovex.pp.character.BranchOnInteger;
import com.minovex.pp.character.INpcInteractionVisitor;
import com.minovex.pp.character.IfBool;
import com.minovex.pp.character.IncrementInteger;
import com.minovex.pp.character.NpcMessage;
import com.minovex.pp.character.SetBooleanVariable;
import com.minovex.pp.character.SetIntegerVariable;
import com.minovex.pp.character.UpdateName;
import com.minovex.pp.character.UpdateProfilePic;
import com.minovex.pp.character.UpdateStatus;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PreviousInteractionFactory;

public class NpcInteractionRecorder implements INpcInteractionVisitor<Void> {
    /**
     * Passed to the converter so each record is tied to this character.
     */
    private PhoneyCharacter phoneyCharacter;

    public NpcInteractionRecorder(PhoneyCharacter phoneyCharacter) {
        this.phoneyCharacter = phoneyCharacter;
    }

    /**
     * Check-then-insert runs under this instance's lock, so two calls on the same recorder cannot
     * both insert. Recording the same character and interaction again returns without writing.
     */
    private synchronized void recordNpcInteraction(PreviousInteractionFactory pif) {
        if (GirlfriendPlusDatabase.getInstance()
                .interactionHistoryDao().getById(pif.phoney_character_id, pif.interaction_id)
                != null) {
            return;
        }
        GirlfriendPlusDatabase.getInstance().interactionHistoryDao().insert(pif);
    }

    @Override
    public Void visit(BranchOnInteger branchOnInteger) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(IfBool ifBool) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(IncrementInteger incrementInteger) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(NpcMessage npcMessage) {
        // A nested visitor turns the message into its history record.
        PreviousInteractionFactory pif =
                npcMessage.accept(new NpcInteractionToPreviousInteraction(phoneyCharacter));
        recordNpcInteraction(pif);
        return null;
    }

    @Override
    public Void visit(SetBooleanVariable setBooleanVariable) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(SetIntegerVariable setIntegerVariable) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateName updateName) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateProfilePic updateProfilePic) {
        // nothing to do
        return null;
    }

    @Override
    public Void visit(UpdateStatus updateStatus) {
        // nothing to do
        return null;
    }
}
