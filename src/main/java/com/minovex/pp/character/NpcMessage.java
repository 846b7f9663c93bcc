/*
 * Represents an NPC message that wraps its raw content in the MediaContent subclass chosen by the
 * content type, and exposes that type for callers that switch on it.
 */
package com.minovex.pp.character;

public class NpcMessage extends NpcInteraction {
    private MediaContent mMessageContent;
    public final ContentType contentType;

    public NpcMessage(String characterId, String conversationId, String interactionId, String content,
                      String nextInteractionId, ContentType type, String triggerRange, String triggerOffset, boolean repeatable) {
        super(characterId, conversationId, interactionId, content, nextInteractionId, triggerRange, triggerOffset, repeatable);

        // Only TEXT, AUDIO, VIDEO and IMAGE are accepted; IDS reaches the default branch and
        // throws, and a null type throws NullPointerException at the switch itself.
        switch (type) {
            case TEXT:
                mMessageContent = new TextContent(content);
                break;
            case AUDIO:
                mMessageContent = new AudioContent(content);
                break;
            case VIDEO:
                mMessageContent = new VideoContent(content);
                break;
            case IMAGE:
                mMessageContent = new ImageContent(content);
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown content type: %s", type));
        }
        // Assigned after the switch, so construction either sets both fields or fails.
        contentType = type;
    }

    public MediaContent getMessageContent() {
        return mMessageContent;
    }

    @Override
    public <T> T accept(INpcInteractionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String toString() {
        return String.format("[NpcMessage id=%s nextInteractionId=%s content=\"%s\"]", getInteractionId(), getNextInteractionId(), getContent());
    }
}
