/*
 * Groups character, conversation and interaction change lists, with shared enums naming each
 * change's operation and target app.
 */
package com.minovex.pp.model;

import java.util.List;

public class Change {
    public enum Type {
        ADD,
        REMOVE,
        UPDATE
    }

    public enum App {

        GIRLFRIEND,
        BOYFRIEND,
        SITUATIONS
    }

    public List<CharacterChange> characters;
    public List<ConversationChange> conversations;
    public List<InteractionChange> interactions;
}
