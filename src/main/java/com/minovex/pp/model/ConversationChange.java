/*
 * Holds one change to a conversation record as public fields, tagged like the other change types
 * with an operation and an app.
 */
package com.minovex.pp.model;

public class ConversationChange {

    public int change_id;
    public int database_version;
    public Change.App app_name;
    public Change.Type type;
    public String conversation_id;
    public String initial_interaction_id;
    public String next_conversation_id;
    public String phoney_character_id;
    public String interaction_id;
    public String unlock_after;
    public int xp_requirement;
}
