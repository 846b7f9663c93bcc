/*
 * Represents an NPC interaction whose content is a JSON object that names a variable, its type and
 * a boolean value, parsed once in the constructor. It exposes the parsed fields and dispatches to
 * the SetVariable overload of an NPC interaction visitor.
 */
package com.minovex.pp.character;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SetVariable extends NpcInteraction {

    private String mType;
    private String mName;
    /**
     * Boxed so that it can stay null when parsing fails.
     */
    private Boolean mValue;

    public SetVariable(String characterId,
                       String conversationId,
                       String interactionId,
                       String content,
                       String nextInteractionId,
                       String triggerRange,
                       String triggerOffset,
                       boolean repeatable) {
        super(characterId, conversationId, interactionId, content, nextInteractionId,
                triggerRange, triggerOffset, repeatable);

        // Keys are read in order and a parse failure is logged, not thrown, so later fields stay
        // null: if type and name are present but value is missing, only mValue remains null.
        try {
            JSONObject jsonObject = new JSONObject(content);
            mType = jsonObject.getString("type");
            mName = jsonObject.getString("name");
            mValue = jsonObject.getBoolean("value");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public Boolean getValue() {
        return mValue;
    }

    /**
     * Double dispatch: because this is typed as SetVariable, the visitor's SetVariable overload is
     * chosen.
     */
    @Override
    public <T> T accept(INpcInteractionVisitor<T> npcInteractionVisitor) {
        return npcInteractionVisitor.visit(this);
    }
}
