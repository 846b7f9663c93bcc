/*
 * Holds an NPC interaction whose JSON content names an integer variable and the amount to add to
 * it; applying the change is left to a visitor.
 */
package com.minovex.pp.character;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IncrementInteger extends NpcInteraction {

    private String mName;
    private int mValue;

    public IncrementInteger(String characterId, String conversationId, String interactionId, String content, String nextInteractionId,
                            String triggerRange, String triggerOffset, boolean repeatable) {
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);
        // On a JSON error the failure is only logged: for example, if the name parses but value is
        // missing, mName is set and mValue keeps its default of 0.
        try {
            JSONObject jsonObject = new JSONObject(content);
            this.mName = jsonObject.getString("name");
            this.mValue = jsonObject.getInt("value");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }

    public String getName() {
        return mName;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
