package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The choice the player has to make now. The index of an option in options is the choiceIndex
 * sent back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UIDecision {
    public final long sequenceNumber;
    public final String interactionId;
    public final List<Option> options;

    @JsonCreator
    public UIDecision(
            @JsonProperty("sequenceNumber") long sequenceNumber,
            @JsonProperty("interactionId") String interactionId,
            @JsonProperty("options") List<Option> options) {
        this.sequenceNumber = sequenceNumber;
        this.interactionId = interactionId;
        this.options = options;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Option {
        public String caption;
    }
}
