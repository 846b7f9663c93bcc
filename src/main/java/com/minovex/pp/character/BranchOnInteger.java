/*
 * Represents an NPC interaction whose JSON content names a predicate and two interaction ids, one
 * to follow when the predicate holds and one when it does not; evaluating the predicate is left to
 * a visitor.
 */
package com.minovex.pp.character;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BranchOnInteger extends NpcInteraction {

    private String mPredicate;
    private String mTrueInteractionId;
    private String mFalseInteractionId;

    public BranchOnInteger(String characterId, String conversationId, String interactionId, String content, String nextInteractionId,
                           String triggerRange, String triggerOffset, boolean repeatable) {
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);

        // If the content is not valid JSON or lacks one of the three keys, the error is only
        // logged, so the object is still built and any field not yet read stays null.
        try {
            JSONObject jsonObject = new JSONObject(content);
            mPredicate = jsonObject.getString("predicate");
            mTrueInteractionId = jsonObject.getString("trueInteractionId");
            mFalseInteractionId = jsonObject.getString("falseInteractionId");
        } catch (JSONException e) {
            Timber.e(e, "Failed to parse content = %s", content);
        }
    }
    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public String getPredicate() {
        return mPredicate;
    }

    public String getTrueInteractionId() {
        return mTrueInteractionId;
    }

    public String getFalseInteractionId() {
        return mFalseInteractionId;
    }
}
