package com.minovex.pp.character;

import com.minovex.pp.room.PhoneyCharacter;

/**
 * The actions that move a character from one GameState to the next.
 */
public interface GameStateTransitions {
    GameState purchase(PhoneyCharacter character);

    GameState start(PhoneyCharacter character);

    GameState finish(PhoneyCharacter character);

    GameState restart(PhoneyCharacter character);
}
