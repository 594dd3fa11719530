package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the IM SDK's chat room message: a message with the sender's room nick and avatar. */
public class ChatRoomMessage extends IMMessage {
    public ChatRoomMessageExtension chatRoomMessageExtension;
}
