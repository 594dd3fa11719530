package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the IM SDK's chat room notification: who did what. QUEUE_CHANGE carries the entry as
 * extension {"key", "value"} (no value: removed); ROOM_INFO_UPDATED carries the app server's extension.
 */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    public enum NotificationType { MEMBER_IN, MEMBER_EXIT, QUEUE_CHANGE, ROOM_INFO_UPDATED }

    public final NotificationType type;
    public final String operator;
    public final String operatorNick;
    public final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick, Map<String, Object> extension) {
        this.type = type;
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.extension = extension;
    }

    @Override
    public String toJson(boolean send) {
        return new JSONObject(extension == null ? new java.util.HashMap<>() : extension).toString();
    }
}
