/*
 * Gives each of the nine NPC interaction kinds its own overload returning T, so an implementing
 * visitor has to handle every kind, and a new kind needs a new overload here.
 */
package com.minovex.pp.character;

/**
 * Visitor over the NPC interaction kinds; NpcInteraction.accept dispatches to it.
 */
public interface INpcInteractionVisitor<T> {
    T visit(BranchOnInteger branchOnInteger);

    T visit(IfBool ifBool);

    T visit(IncrementInteger incrementInteger);

    T visit(NpcMessage npcMessage);

    T visit(SetBooleanVariable setBooleanVariable);

    T visit(SetIntegerVariable setIntegerVariable);

    T visit(UpdateName updateName);

    T visit(UpdateProfilePic updateProfilePic);

    T visit(UpdateStatus updateStatus);
}
