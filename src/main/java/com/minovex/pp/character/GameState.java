/*
 * Defines the lifecycle states of a character and the moves between them. Purchase, start, finish
 * and restart each return a per-state target filled in by a static table, and throw when the
 * current state has no target for that move. The trial states form a side path that a purchase
 * joins back to the main path.
 */
package com.minovex.pp.character;

import com.minovex.pp.room.PhoneyCharacter;

public enum GameState implements GameStateTransitions {

    LOCKED,
    UNLOCKED,
    STARTED,
    FINISHED,

    // TRIAL STATES
    CAN_TRIAL,
    TRIAL_STARTED,
    TRIAL_FINISHED,

    HIDDEN;


    private GameState mAfterPurchaseState;
    private GameState mAfterStartState;
    private GameState mAfterFinishState;
    private GameState mAfterRestartState;

    static {
        LOCKED.mAfterPurchaseState = UNLOCKED;
        UNLOCKED.mAfterStartState = STARTED;
        STARTED.mAfterFinishState = FINISHED;
        STARTED.mAfterRestartState = UNLOCKED;
        FINISHED.mAfterRestartState = UNLOCKED;

        // TRIAL TRANSITIONS
        CAN_TRIAL.mAfterPurchaseState = UNLOCKED;
        CAN_TRIAL.mAfterStartState = TRIAL_STARTED;
        TRIAL_STARTED.mAfterPurchaseState = STARTED;
        TRIAL_STARTED.mAfterFinishState = TRIAL_FINISHED;
        TRIAL_FINISHED.mAfterPurchaseState = STARTED;
    }

    @Override
    public GameState purchase(PhoneyCharacter character) {
        return nextTransition(mAfterPurchaseState, character);
    }

    @Override
    public GameState start(PhoneyCharacter character) {
        return nextTransition(mAfterStartState, character);
    }

    @Override
    public GameState finish(PhoneyCharacter character) {
        return nextTransition(mAfterFinishState, character);
    }

    @Override
    public GameState restart(PhoneyCharacter character) {
        return nextTransition(mAfterRestartState, character);
    }

    public boolean isAlreadyFinished() {
        return this == TRIAL_FINISHED || this == FINISHED;
    }

    private GameState nextTransition(GameState to, PhoneyCharacter character) {
        // Reads a fixed frame of the current call stack only to put a method name into the error
        // message; the returned state does not depend on it.
        String methodName = Thread.currentThread().getStackTrace()[3].getMethodName();
        if (to == null) {
            throw new UnsupportedOperationException(String.format("Illegal transition \"%s()\" from %s state! characterId = %s", methodName, this,
                    character.phoney_character_id));
        }

        return to;
    }
}
