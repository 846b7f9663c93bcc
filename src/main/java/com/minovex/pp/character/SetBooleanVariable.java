/*
 * Holds an NPC interaction whose JSON content names a variable and the boolean to assign to it.
 * The content is parsed once in the constructor and exposed through getters, and visitors reach it
 * through accept's double dispatch.
 */
package com.minovex.pp.character;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SetBooleanVariable extends NpcInteraction {
    public static String BOOL = "bool";
    public static String INTEGER = "integer";

    private String mType;
    private String mName;
    private Boolean mValue;

    public SetBooleanVariable(@NotNull String characterId,
                       @NotNull String conversationId,
                       @NotNull String interactionId,
                       @NotNull String content,
                       String nextInteractionId,
                       String triggerRange,
                       String triggerOffset,
                       boolean repeatable){
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);

        // Keys are read in the order type, name, value. The first missing or wrongly typed key
        // stops parsing and logs an error, leaving that field and every later one null, so each
        // getter may return null.
        try {
            JSONObject json = new JSONObject(content);
            mType = json.getString("type");
            mName = json.getString("name");
            mValue = json.getBoolean("value");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }

    public String getType(){ return mType; }

    public String getName(){ return mName; }

    public Boolean getValue(){ return mValue; }

    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
