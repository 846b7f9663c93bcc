/*
 * Holds an NPC interaction whose JSON content names a variable and the integer to assign to it.
 * The content is parsed once in the constructor, and visitors reach it through accept.
 */
package com.minovex.pp.character;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SetIntegerVariable extends NpcInteraction {

    private String mType;
    private String mName;
    private int mValue;

    public SetIntegerVariable(@NotNull String characterId,
                       @NotNull String conversationId,
                       @NotNull String interactionId,
                       @NotNull String content,
                       String nextInteractionId,
                       String triggerRange,
                       String triggerOffset,
                       boolean repeatable){
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);

        // Parsing stops at the first missing or wrongly typed key among type, name and value, and
        // the error is logged. Later string fields stay null and mValue stays 0, so a failed read
        // of value looks the same as an explicit 0.
        try {
            JSONObject json = new JSONObject(content);
            mType = json.getString("type");
            mName = json.getString("name");
            mValue = json.getInt("value");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }

    public String getType(){ return mType; }

    public String getName(){ return mName; }

    public int getValue(){ return mValue; }

    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
