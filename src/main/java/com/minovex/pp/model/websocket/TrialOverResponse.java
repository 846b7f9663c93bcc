/*
 * Server message of type TRIAL_OVER naming the story whose trial has ended. Unknown JSON fields
 * are ignored at both levels.
 */
package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrialOverResponse  extends WsServerMessage<TrialOverResponse.Payload>{

    public TrialOverResponse(@JsonProperty("code") int code,
                             @JsonProperty("uuid") String uuid,
                             @JsonProperty("payload") Payload payload) {
        super(code, "TRIAL_OVER", uuid, payload);
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload{
        public final String storyId;

        /**
         * The final storyId can only be set here, so Jackson uses this annotated constructor to
         * read it from the payload JSON.
         */
        public Payload(@JsonProperty("storyId") String storyId) {
            this.storyId = storyId;
        }
    }
}
