package com.minovex.pp.character;

/**
 * Visitor over the concrete interaction kinds; Interaction.accept dispatches to it.
 */
public interface InteractionVisitor<T> {
    T visit(NpcInteraction npcInteraction);

    T visit(PlayerMessage playerMessage);

    T visit(PlayerMessages playerMessages);
}
