package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A character of a chat room. profilePicture changes in place when the server sends a new one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UICharacter {
    public String characterId;
    public String profilePicture;
}
