package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

/** Stand-in for the IM SDK's chat room kick-out event: which room, why, and the kicker's extension. */
public class ChatRoomKickOutEvent {
    public enum Reason { KICKED, ROOM_CLOSED }

    public final String roomId;
    public final Reason reason;
    public final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, Reason reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }
}
