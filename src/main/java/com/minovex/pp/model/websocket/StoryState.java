package com.minovex.pp.model.websocket;

/**
 * Where the player stands in one online story, as the server names it.
 */
public enum StoryState {
    CAN_TRIAL,
    TRIAL_STARTED,
    TRIAL_FINISHED,
    UNLOCKED,
    STARTED,
    FINISHED
}
