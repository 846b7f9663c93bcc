/*
 * Holds one change to an interaction record as public fields, tagged with an operation and an app;
 * the int fields multiple and xp_gain are 0 when never set.
 */
package com.minovex.pp.model;

public class InteractionChange {

    public int change_id;
    public int database_version;
    public Change.App app_name;
    public Change.Type type;
    public String content;
    public String interaction_id;
    public String content_type;
    public String conversation_id;
    public String next_interaction_id;
    public String npc_interaction_type;
    public String phoney_character_id;
    public String sender;
    public String trigger_offset;
    public String trigger_range;
    public String summary;
    public int multiple;
    public int xp_gain;
}
