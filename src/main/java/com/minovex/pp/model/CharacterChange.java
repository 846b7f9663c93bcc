/*
 * Holds one change to a character record as public fields; type gives the operation and app_name
 * the app, both drawn from the enums in Change, and nothing here checks the values.
 */
package com.minovex.pp.model;

public class CharacterChange {

    public int change_id;
    public int database_version;
    public Change.App app_name;
    public String bio;
    public String conversation_id;
    public String initial_conversation_id;
    public String initial_profile_pic_filename;
    public String interaction_id;
    public String md5;
    public String name;
    public Change.Type type;
    public String content_asset_path;
    public String phoney_character_id;
    public String profile_pic;
    public String sku;
    public String game_state;
    public String status;
    public String language;
    public String content_url;
}
