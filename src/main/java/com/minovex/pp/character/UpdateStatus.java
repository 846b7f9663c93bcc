/*
 * An NPC interaction whose content is status text, which is how its toString labels it. It adds no
 * state to NpcInteraction and reaches visitors through accept.
 */
package com.minovex.pp.character;

import org.jetbrains.annotations.NotNull;

public class UpdateStatus extends NpcInteraction {
    public UpdateStatus(@NotNull String characterId,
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

    @Override
    public String toString() {
        // Content is inserted as is, so quotes or line breaks in a status appear unescaped. For
        // example, id s1 with text Away and next id s2 prints [UpdateStatus id=s1 text="Away"
        // nextInteractionId=s2].
        return String.format("[UpdateStatus id=%s text=\"%s\" nextInteractionId=%s]",
                this.getInteractionId(),
                this.getContent(),
                this.getNextInteractionId());
    }
}
