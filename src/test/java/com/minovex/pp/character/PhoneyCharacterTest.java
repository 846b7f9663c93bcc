package com.minovex.pp.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.minovex.pp.game.NpcInteractionRecorder;
import com.minovex.pp.room.Conversation;
import com.minovex.pp.room.GirlfriendPlusDatabase;
import com.minovex.pp.room.PhoneyCharacter;
import com.minovex.pp.room.PhoneyCharacterVariable;
import com.minovex.pp.room.PreviousInteractionFactory;
import com.minovex.pp.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Walks the shipped stories through the real database, as the chat and the alarms do. */
@RunWith(RobolectricTestRunner.class)
public class PhoneyCharacterTest {
    /**
     * Every interaction the stories hand to the visitor for display, in order.
     */
    private final List<Interaction> shown = new ArrayList<>();
    private final InteractionVisitor<Void> visitor = new InteractionVisitor<Void>() {
        @Override public Void visit(NpcInteraction interaction) { shown.add(interaction); return null; }
        @Override public Void visit(PlayerMessage interaction) { shown.add(interaction); return null; }
        @Override public Void visit(PlayerMessages interaction) { shown.add(interaction); return null; }
    };

    /**
     * Reads the character fresh from the database each time, so assertions on load() see persisted
     * state rather than the object in hand.
     */
    private static PhoneyCharacter load(String id) {
        return GirlfriendPlusDatabase.getInstance().phoneyCharacterDao().getCharacter(id);
    }

    private static MediaContent media(Interaction interaction) {
        return ((NpcMessage) interaction).getMessageContent();
    }

    @Test
    public void storyWalksVariablesBranchesUpdatesToItsEndAndRestarts() {
        PhoneyCharacter anna = load("1");
        // Starting shows the first interaction, a1, and stores STARTED.
        anna.startConversation(visitor);
        assertEquals("a1", shown.get(0).getInteractionId());
        assertEquals(GameState.STARTED, load("1").getGameState());

        // Name, status, picture and a variable are applied on the way to the player's choices.
        List<PlayerMessage> replies = ((PlayerMessages) anna.getNextDisplayableInteraction(shown.get(0))).getPlayerMessages();
        assertEquals("p1 p2", replies.get(0).getInteractionId() + " " + replies.get(1).getInteractionId());
        assertEquals("Annie anna_2.png", load("1").name + " " + load("1").profile_pic);
        assertEquals(Integer.valueOf(1), anna.getIntegerMemory().get("score"));

        // First reply: liked is true and score 1 + 2 = 3, so the picture and then the video.
        Interaction image = anna.getNextDisplayableInteraction(replies.get(0));
        assertTrue(media(image) instanceof ImageContent);
        assertEquals(Boolean.TRUE, anna.getBooleanMemory().get("liked"));
        Interaction video = anna.getNextDisplayableInteraction(image);
        assertTrue(media(video) instanceof VideoContent);
        Interaction last = anna.getNextDisplayableInteraction(video);
        // The content holds a score placeholder that replaceVariableNames fills from integer
        // memory.
        assertTrue(Util.INSTANCE.replaceVariableNames(last.getContent(), anna.getIntegerMemory()).startsWith("Your score is 3,"));
        // A null next interaction marks the end, and the stored state becomes FINISHED.
        assertNull(anna.getNextDisplayableInteraction(last));
        assertEquals(GameState.FINISHED, load("1").getGameState());

        // Restart, clearing what the chat clears: the first picture is back and the story begins again.
        PhoneyCharacterVariable.clearConversationVariables("1");
        PreviousInteractionFactory.removeConversationHistory("1");
        shown.clear();
        anna.restartConversation(visitor);
        assertEquals("a1", shown.get(0).getInteractionId());
        // game_state is read raw; the picture is back to anna_1.png from before the update.
        assertEquals("STARTED anna_1.png", load("1").game_state + " " + load("1").profile_pic);

        // Second reply: liked is false and score stays 1, so the voice message and no video.
        replies = ((PlayerMessages) anna.getNextDisplayableInteraction(shown.get(0))).getPlayerMessages();
        Interaction voice = anna.getNextDisplayableInteraction(replies.get(1));
        assertTrue(media(voice) instanceof AudioContent);
        assertEquals(Boolean.FALSE, anna.getBooleanMemory().get("liked"));
        // With liked false and score 1, the branch after the voice message skips the video and
        // leads to a15.
        assertEquals("a15", anna.getNextDisplayableInteraction(voice).getInteractionId());
    }

    @Test
    public void trialEndsWithTheFirstConversationAndAPurchaseGoesOn() {
        PhoneyCharacter bella = load("2");
        bella.startConversation(visitor);
        // Story 2 starts as a trial, so starting gives TRIAL_STARTED instead of STARTED.
        assertEquals(GameState.TRIAL_STARTED, load("2").getGameState());
        PlayerMessages choices = (PlayerMessages) bella.getNextDisplayableInteraction(shown.get(0));
        NpcInteraction lastOfTrial = (NpcInteraction) bella.getNextDisplayableInteraction(choices.getPlayerMessages().get(0));
        assertEquals("b5", lastOfTrial.getInteractionId());
        // b5 is recorded as shown before asking for the next interaction; after that the story
        // reports no more, and the trial is stored as finished.
        lastOfTrial.accept(new NpcInteractionRecorder(bella));
        assertNull(bella.getNextDisplayableInteraction(lastOfTrial));
        assertEquals(GameState.TRIAL_FINISHED, load("2").getGameState());

        shown.clear();
        bella = load("2");
        bella.startConversation(visitor);
        // A finished trial shows nothing until the story is bought.
        assertTrue(shown.isEmpty());
        bella.purchase();
        // By the GameStateTest table, purchase moves TRIAL_FINISHED to STARTED.
        assertEquals(GameState.STARTED, load("2").getGameState());
        bella.startConversation(visitor);
        // After the purchase, play continues in the second conversation c2 at b6, not at the
        // start.
        assertEquals("c2 b6", shown.get(0).getConversationId() + " " + shown.get(0).getInteractionId());

        PhoneyCharacter clara = load("3");
        // Only LOCKED both rejects start and moves to UNLOCKED on purchase, so character 3 begins
        // locked.
        assertThrows(UnsupportedOperationException.class, () -> clara.startConversation(visitor));
        clara.purchase();
        assertEquals(GameState.UNLOCKED, load("3").getGameState());
    }

    @Test
    public void aStoryWhoseFirstConversationShowsNothingEndsAtStart() {
        Conversation first = Conversation.getById("1", "c1");
        // With the initial interaction id set to "none", starting shows nothing and the story is
        // stored as FINISHED at once.
        first.initial_interaction_id = "none";
        GirlfriendPlusDatabase.getInstance().conversationDao().update(first);
        load("1").startConversation(visitor);
        assertTrue(shown.isEmpty());
        assertEquals(GameState.FINISHED, load("1").getGameState());
    }

    @Test
    public void savingAStoredVariableUpdatesItsRow() {
        new PhoneyCharacterVariable("1", "liked", SetBooleanVariable.BOOL, "true").save();
        PhoneyCharacterVariable liked = GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().getBooleanVariables("1").get(0);
        liked.value = "false";
        // Saving a row read back from the database updates it instead of inserting a second one,
        // so one boolean row remains and memory reads false.
        liked.save();
        assertEquals(1, GirlfriendPlusDatabase.getInstance().phoneyCharacterVariableDao().getBooleanVariables("1").size());
        assertEquals(Boolean.FALSE, load("1").getBooleanMemory().get("liked"));
    }
}
