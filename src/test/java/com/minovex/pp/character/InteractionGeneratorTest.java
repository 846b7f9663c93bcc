/*
 * Checks how InteractionGenerator turns a stored row into an Interaction. Sender selects the NPC
 * or player side, npcType selects the NPC kind, contentType selects the media or multi-reply form,
 * and JSON content fills variables and branches. The second test checks the errors raised for
 * unknown values.
 */
package com.minovex.pp.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InteractionGeneratorTest {
    /**
     * Only sender, content, content type and NPC type vary. As the reply assertion shows, "y"
     * becomes the next interaction id, 3 the XP gain, the final true the multiple flag and
     * "summary" the summary.
     */
    private static InteractionGenerator generator(String sender, String content, String contentType, String npcType) {
        return new InteractionGenerator("1", "c1", "x", sender, content, contentType, "y", 3, npcType,
                null, null, false, true, "summary");
    }

    private static Interaction create(String sender, String content, String contentType, String npcType) {
        return generator(sender, content, contentType, npcType).createInteraction();
    }

    private static MediaContent media(String contentType) {
        // The cast holds only for an NPC MESSAGE, which is what this helper always builds.
        return ((NpcMessage) create("NPC", "m", contentType, "MESSAGE")).getMessageContent();
    }

    @Test
    public void eachStoredKindBecomesItsInteraction() {
        // TEXT, IMAGE, AUDIO and VIDEO each yield their own MediaContent class.
        assertTrue(media("TEXT") instanceof TextContent);
        assertTrue(media("IMAGE") instanceof ImageContent);
        assertTrue(media("AUDIO") instanceof AudioContent);
        assertTrue(media("VIDEO") instanceof VideoContent);
        // For these update kinds, content holds the new value itself (picture file, status or
        // name), and the content type is null.
        assertTrue(create("NPC", "p.png", null, "UPDATE_PROFILE_PIC") instanceof UpdateProfilePic);
        assertTrue(create("NPC", "Busy", null, "UPDATE_STATUS") instanceof UpdateStatus);
        assertTrue(create("NPC", "Annie", null, "UPDATE_NAME") instanceof UpdateName);

        // For SET_VARIABLE, the JSON "type" field picks the class: "bool" gives a Boolean value
        // and "integer" an int.
        SetBooleanVariable bool = (SetBooleanVariable) create("NPC", "{\"type\":\"bool\",\"name\":\"liked\",\"value\":true}", null, "SET_VARIABLE");
        assertEquals(Boolean.TRUE, bool.getValue());
        SetIntegerVariable integer = (SetIntegerVariable) create("NPC", "{\"type\":\"integer\",\"name\":\"score\",\"value\":4}", null, "SET_VARIABLE");
        assertEquals(4, integer.getValue());
        IfBool ifBool = (IfBool) create("NPC", "{\"name\":\"liked\",\"trueInteractionId\":\"t\",\"falseInteractionId\":\"f\"}", null, "IF_BOOL");
        assertEquals("liked t f", ifBool.getName() + " " + ifBool.getTrueInteractionId() + " " + ifBool.getFalseInteractionId());
        IncrementInteger increment = (IncrementInteger) create("NPC", "{\"name\":\"score\",\"value\":2}", null, "INCREMENT_INTEGER");
        assertEquals("score 2", increment.getName() + " " + increment.getValue());
        BranchOnInteger branch = (BranchOnInteger) create("NPC", "{\"predicate\":\"score > 1\",\"trueInteractionId\":\"t\",\"falseInteractionId\":\"f\"}", null, "BRANCH_ON_INTEGER");
        assertEquals("score > 1 t f", branch.getPredicate() + " " + branch.getTrueInteractionId() + " " + branch.getFalseInteractionId());

        PlayerMessage reply = (PlayerMessage) create("PLAYER", "Hi", "TEXT", null);
        assertEquals("Hi 3 true summary y", reply.getContent() + " " + reply.getXpGain() + " " + reply.isMultiple() + " " + reply.getSummary() + " " + reply.getNextInteractionId());
        // A PLAYER row with content type IDS and comma-separated content "a, b" becomes a
        // PlayerMessages.
        assertTrue(create("PLAYER", "a, b", "IDS", null) instanceof PlayerMessages);

        InteractionGenerator once = generator("NPC", "m", "TEXT", "MESSAGE");
        // createInteraction builds once and returns the same instance on every later call.
        assertSame(once.createInteraction(), once.createInteraction());
    }

    @Test
    public void unknownKindsAndBadContentAreErrors() {
        assertThrows(IllegalArgumentException.class, () -> create("ROBOT", "m", "TEXT", "MESSAGE"));
        assertThrows(IllegalArgumentException.class, () -> create("NPC", "m", "TEXT", "DANCE"));
        // IDS is accepted only for the player side; an NPC message with it is rejected.
        assertThrows(IllegalArgumentException.class, () -> create("NPC", "a, b", "IDS", "MESSAGE"));
        // A player message may only be text, so IMAGE throws UnsupportedOperationException rather
        // than IllegalArgumentException.
        assertThrows(UnsupportedOperationException.class, () -> create("PLAYER", "m", "IMAGE", null));
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> create("NPC", "{\"type\":\"text\",\"name\":\"n\",\"value\":\"v\"}", null, "SET_VARIABLE"));
        assertEquals("Unrecognised variable type. type = text", e.getMessage());
        // Unparsable variable content is wrapped in a RuntimeException with a fixed message.
        e = assertThrows(RuntimeException.class, () -> create("NPC", "not json", null, "SET_VARIABLE"));
        assertEquals("Some sort of JSON exception!", e.getMessage());
    }
}
