package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.UUID;

/** Stand-in for the IM SDK's chat room message factory. The sender is filled in when it is sent. */
public class ChatRoomMessageBuilder {
    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage msg = new ChatRoomMessage();
        msg.uuid = UUID.randomUUID().toString();
        msg.sessionId = roomId;
        msg.sessionType = SessionTypeEnum.ChatRoom;
        msg.msgType = MsgTypeEnum.text;
        msg.time = System.currentTimeMillis();
        msg.content = text;
        return msg;
    }
}
