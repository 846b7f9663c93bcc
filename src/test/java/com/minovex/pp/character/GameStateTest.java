/*
 * Checks every GameState against every action, applying each action to each state. A table lists
 * the ten legal transitions and where each leads; every other pair must throw
 * UnsupportedOperationException naming the state and the character id. It also checks which states
 * count as already finished.
 */
package com.minovex.pp.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.minovex.pp.room.PhoneyCharacter;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class GameStateTest {
    private static final String[] ACTIONS = {"purchase", "start", "finish", "restart"};

    /**
     * Anything other than the first three actions falls to restart; only the four names in ACTIONS
     * are ever passed.
     */
    private static GameState apply(GameState state, String action, PhoneyCharacter character) {
        switch (action) {
            case "purchase": return state.purchase(character);
            case "start": return state.start(character);
            case "finish": return state.finish(character);
            default: return state.restart(character);
        }
    }

    @Test
    public void everyStateMovesOnlyAlongItsTransitions() {
        // Keys are state name, a dot, then action; a missing key means the pair is illegal. For
        // example "STARTED.restart" maps to UNLOCKED, while "LOCKED.start" is absent and must
        // throw.
        Map<String, GameState> legal = new HashMap<>();
        legal.put("LOCKED.purchase", GameState.UNLOCKED);
        legal.put("UNLOCKED.start", GameState.STARTED);
        legal.put("STARTED.finish", GameState.FINISHED);
        legal.put("STARTED.restart", GameState.UNLOCKED);
        legal.put("FINISHED.restart", GameState.UNLOCKED);
        legal.put("CAN_TRIAL.purchase", GameState.UNLOCKED);
        legal.put("CAN_TRIAL.start", GameState.TRIAL_STARTED);
        legal.put("TRIAL_STARTED.purchase", GameState.STARTED);
        legal.put("TRIAL_STARTED.finish", GameState.TRIAL_FINISHED);
        legal.put("TRIAL_FINISHED.purchase", GameState.STARTED);

        PhoneyCharacter character = new PhoneyCharacter();
        // The id 7 appears in the expected exception text "... from LOCKED state! characterId =
        // 7".
        character.phoney_character_id = "7";
        for (GameState state : GameState.values()) {
            for (String action : ACTIONS) {
                GameState expected = legal.get(state + "." + action);
                try {
                    GameState next = apply(state, action, character);
                    // If an illegal pair returns a state instead of throwing, expected is null and
                    // this assertion fails.
                    assertEquals(state + "." + action, expected, next);
                } catch (UnsupportedOperationException e) {
                    if (expected != null) {
                        fail(state + "." + action + " should be legal");
                    }
                    // A throw for an illegal pair must name the state it came from and the
                    // character.
                    assertTrue(e.getMessage(), e.getMessage().contains("from " + state + " state! characterId = 7"));
                }
            }
        }

        assertTrue(GameState.FINISHED.isAlreadyFinished());
        assertTrue(GameState.TRIAL_FINISHED.isAlreadyFinished());
        assertFalse(GameState.STARTED.isAlreadyFinished());
    }
}
