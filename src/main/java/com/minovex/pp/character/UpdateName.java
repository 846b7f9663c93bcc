/*
 * An NPC interaction that adds no fields or parsing of its own. Its content passes straight to
 * NpcInteraction, and accept calls the visitor's visit overload for UpdateName, which is chosen by
 * the static type of this.
 */
package com.minovex.pp.character;

import org.jetbrains.annotations.NotNull;

public class UpdateName extends NpcInteraction {
    public UpdateName(@NotNull String characterId,
                      @NotNull String conversationId,
                      @NotNull String interactionId,
                      @NotNull String content,
                      String nextInteractionId,
                      String triggerRange,
                      String triggerOffset,
                      boolean repeatable){
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);
    }

    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
