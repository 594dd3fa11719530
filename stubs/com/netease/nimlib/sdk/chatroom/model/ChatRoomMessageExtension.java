package com.netease.nimlib.sdk.chatroom.model;

/** Stand-in for the IM SDK's sender data on a chat room message. */
public class ChatRoomMessageExtension {
    public final String senderNick;
    public final String senderAvatar;

    public ChatRoomMessageExtension(String senderNick, String senderAvatar) {
        this.senderNick = senderNick;
        this.senderAvatar = senderAvatar;
    }
}
