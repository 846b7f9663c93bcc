/*
 * Server message of type CHAT_CHOICE_RESPONSE offering the player a set of options.
 * UIChatRoom.absorb turns its payload into the pending decision.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatChoiceResponse extends WsServerMessage<ChatChoiceResponse.Payload> {

    public ChatChoiceResponse(
            @JsonProperty("code") int code,
            @JsonProperty("uuid") String uuid,
            @JsonProperty("payload") Payload payload) {
        super(code, "CHAT_CHOICE_RESPONSE", uuid, payload);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {
        public String storyId;
        public List<UIDecision.Option> options;
        /**
         * UIChatRoom keeps a new decision only if it is newer than the pending one. It also clears
         * the pending decision once a message with a higher number arrives.
         */
        public Long sequenceNumber;
        public String interactionId;
    }

}
