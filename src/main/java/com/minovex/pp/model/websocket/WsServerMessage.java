package com.minovex.pp.model.websocket;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One frame from the story server. The frame's type picks the subclass, so reading with
 * WsServerMessage.class returns the class the handler casts to. A type with no subclass is read as
 * a plain WsServerMessage, whose type the handler then reports as unsupported. Fields are filled
 * only through the constructors, so a subclass that passes a null payload keeps it null.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
        visible = true, defaultImpl = WsServerMessage.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = RegisterResponse.class, name = "REGISTER_RESPONSE"),
        @JsonSubTypes.Type(value = GetRoomSnapshot.class, name = "GET_ROOM_SNAPSHOT"),
        @JsonSubTypes.Type(value = CreateUserChoiceResponse.class, name = "CREATE_USER_CHOICE"),
        @JsonSubTypes.Type(value = KeepAlive.class, name = "KEEP_ALIVE"),
        @JsonSubTypes.Type(value = CreateStartedStoryResponse.class, name = "CREATE_STARTED_STORY"),
        @JsonSubTypes.Type(value = CreateConversationReadResponse.class, name = "CREATE_CONVERSATION_READ"),
        @JsonSubTypes.Type(value = GetConversationsSnapshot.class, name = "GET_CONVERSATIONS_SNAPSHOT"),
        @JsonSubTypes.Type(value = ChatMessageResponse.class, name = "CHAT_MESSAGE_RESPONSE"),
        @JsonSubTypes.Type(value = ChatChoiceResponse.class, name = "CHAT_CHOICE_RESPONSE"),
        @JsonSubTypes.Type(value = UpdateCharacterPictureResponse.class, name = "UPDATE_CHARACTER_PICTURE_RESPONSE"),
        @JsonSubTypes.Type(value = CreateBoughtStoryResponse.class, name = "CREATE_BOUGHT_STORY"),
        @JsonSubTypes.Type(value = RestartStoryResponse.class, name = "RESTART_STORY"),
        @JsonSubTypes.Type(value = StoryOverResponse.class, name = "STORY_OVER"),
        @JsonSubTypes.Type(value = TrialOverResponse.class, name = "TRIAL_OVER"),
        @JsonSubTypes.Type(value = ErrorResponse.class, name = "ERROR")
})
public class WsServerMessage<T> {
    public final int code;
    public final String type;
    public final String uuid;
    public final T payload;

    @JsonCreator
    public WsServerMessage(
            @JsonProperty("code") int code,
            @JsonProperty("type") String type,
            @JsonProperty("uuid") String uuid,
            @JsonProperty("payload") T payload) {
        this.code = code;
        this.type = type;
        this.uuid = uuid;
        this.payload = payload;
    }
}
