package com.netease.nimlib.sdk.chatroom.model;

/** Stand-in for the IM SDK's chat room entry request: the room and how this member shows in it. */
public class EnterChatRoomData {
    public final String roomId;
    public String nick;
    public String avatar;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }
}
