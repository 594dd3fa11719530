package com.netease.nimlib.plugin.interact;

/** Stand-in for the IM SDK's access to the chat room plugin. */
public interface IChatRoomInteract {
    String getRoomLinkAddress(String roomId);
}
