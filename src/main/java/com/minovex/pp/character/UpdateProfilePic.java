/*
 * An NPC interaction whose content is treated as a file name, which is how its toString labels it.
 * It keeps no state beyond NpcInteraction and is dispatched to visitors through accept.
 */
package com.minovex.pp.character;

import org.jetbrains.annotations.NotNull;

public class UpdateProfilePic extends NpcInteraction {

    public UpdateProfilePic(@NotNull String characterId,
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
        // For example, id p1 with content a.png and next id p2 prints [UpdateProfilePic id=p1
        // filename="a.png" nextInteractionId=p2].
        return String.format("[UpdateProfilePic id=%s filename=\"%s\" nextInteractionId=%s]",
                this.getInteractionId(),
                this.getContent(),
                this.getNextInteractionId());
    }
}
