/*
 * Turns one flat row of interaction fields, with enum values still held as strings, into the
 * matching Interaction subclass. createInteraction picks a player or NPC branch from the sender;
 * the NPC type or the content type then picks the concrete class. Set-variable rows need a further
 * look into their JSON to choose between boolean and integer variants. The result is built once
 * and kept, so a generator hands back the same object on every later call.
 */
package com.minovex.pp.character;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionGenerator {

    /**
     * Cache for the built interaction; null until the first createInteraction call.
     */
    private Interaction mInteraction;

    private String mCharacterId;
    private String mConversationId;
    private String mInteractionId;
    private String mSender;
    private String mContent;
    private String mContentType;
    private String mNextInteractionId;
    /**
     * Only player text messages use the xp gain, multiple flag and summary; only NPC interactions
     * use the trigger range, offset and repeatable flag.
     */
    private long mXpGain;
    private String mNpcInteractionType;
    private String mTriggerRange;
    private String mTriggerOffset;
    private boolean mRepeatable;
    private boolean mMultiple;
    private String mSummary;

    public InteractionGenerator(String characterId, String conversationId, String interactionId, String sender, String content,
                                String contentType, String nextInteractionId, long xpGain, String npcInteractionType, String triggerRange,
                                String triggerOffset, boolean repeatable, boolean multiple, String summary) {

        mCharacterId = characterId;
        mConversationId = conversationId;
        mInteractionId = interactionId;
        mSender = sender;
        mContent = content;
        mContentType = contentType;
        mNextInteractionId = nextInteractionId;
        mXpGain = xpGain;
        mNpcInteractionType = npcInteractionType;
        mTriggerRange = triggerRange;
        mTriggerOffset = triggerOffset;
        mRepeatable = repeatable;
        mMultiple = multiple;
        mSummary = summary;
    }

    /**
     * It's easy to screw this up as it appears to be safe to call interationGenerator.createInteraction() more than once
     * per instance, but the underlying interaction could be queried more than once, and interactions can have state!
     * @return The underlying interaction object, lazily instantiated. Multiple calls will return the same instance!
     */
    public Interaction createInteraction() {
        if (mInteraction == null) {
            // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for a null sender, so a bad row fails here before anything is
            // cached.
            switch (Interaction.Sender.valueOf(mSender)) {
                case NPC:
                    mInteraction = createNpcInteraction();
                    break;
                case PLAYER:
                    mInteraction = createPlayerInteraction();
                    break;
                default:
                    throw new UnsupportedOperationException(String.format("Unknown Sender type: %s", mSender));
            }
        }

        return mInteraction;
    }

    private NpcInteraction createNpcInteraction() {
        // The content type is parsed only for MESSAGE rows, so the other NPC types do not depend
        // on the content type value.
        switch (NpcInteraction.NpcInteractionType.valueOf(mNpcInteractionType)) {
            case MESSAGE:
                return new NpcMessage(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId,
                        Interaction.ContentType.valueOf(mContentType), mTriggerRange, mTriggerOffset, mRepeatable);
            case UPDATE_PROFILE_PIC:
                return new UpdateProfilePic(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            case UPDATE_STATUS:
                return new UpdateStatus(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            case UPDATE_NAME:
                return new UpdateName(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            case SET_VARIABLE:
                return createSetVariableInteraction();
            case IF_BOOL:
                return new IfBool(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            case INCREMENT_INTEGER:
                return new IncrementInteger(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            case BRANCH_ON_INTEGER:
                return new BranchOnInteger(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            default:
                throw new UnsupportedOperationException(String.format("Unknown NpcInteractionType type: %s", mNpcInteractionType));
        }
    }

    /**
     * Reads the type key from the content JSON; content whose type equals SetBooleanVariable.BOOL
     * builds a SetBooleanVariable, and one equal to SetBooleanVariable.INTEGER builds a
     * SetIntegerVariable.
     */
    private NpcInteraction createSetVariableInteraction() {
        try {
            JSONObject jsonObject = new JSONObject(mContent);
            String variableType = jsonObject.getString("type");
            if (variableType.equals(SetBooleanVariable.BOOL)) {
                return new SetBooleanVariable(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);
            } else if (variableType.equals(SetBooleanVariable.INTEGER)) {
                return new SetIntegerVariable(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mTriggerRange, mTriggerOffset, mRepeatable);

            } else {
                // Any other type value stops construction with an unchecked exception that
                // includes the value.
                throw new RuntimeException(String.format("Unrecognised variable type. type = %s", variableType));
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing type key is rethrown as an unchecked exception, so
            // unlike the subclass constructors this path never returns a half-built object.
            throw new RuntimeException("Some sort of JSON exception!");
        }
    }

    private Interaction createPlayerInteraction() {
        // Player rows are keyed by content type: TEXT gives a single message with xp data, and IDS
        // gives a group whose content lists other interaction ids; any other type is rejected.
        switch (Interaction.ContentType.valueOf(mContentType)) {
            case TEXT:
                return new PlayerMessage(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId, mXpGain, mMultiple, mSummary);
            case IDS:
                return new PlayerMessages(mCharacterId, mConversationId, mInteractionId, mContent, mNextInteractionId);
            default:
                throw new UnsupportedOperationException(String.format("Unknown PlayerInteraction content type: %s", mContentType));
        }
    }
}
