/*
 * Holds an NPC interaction that branches on a named boolean taken from its JSON content, with one
 * interaction id for the true case and one for the false case; evaluating it is left to a visitor.
 */
package com.minovex.pp.character;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class IfBool extends NpcInteraction {

    String mName;
    String mTrueInteractionId;
    String mFalseInteractionId;

    public IfBool(String characterId, String conversationId, String interactionId, String content, String nextInteractionId, String triggerRange, String triggerOffset, boolean repeatable) {
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);

        // A parse failure is logged and swallowed, leaving any field not yet read null.
        try {
            JSONObject jsonObject = new JSONObject(content);
            mName = jsonObject.getString("name");
            mTrueInteractionId = jsonObject.getString("trueInteractionId");
            mFalseInteractionId = jsonObject.getString("falseInteractionId");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }

    public String getName() {
        return mName;
    }

    public String getTrueInteractionId() {
        return mTrueInteractionId;
    }

    public String getFalseInteractionId() {
        return mFalseInteractionId;
    }

    /**
     * Dispatches to the NPC visitor's overload for this type.
     */
    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
