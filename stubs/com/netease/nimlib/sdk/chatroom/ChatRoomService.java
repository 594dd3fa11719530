package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

/** Stand-in for the IM SDK's chat room service of one client: membership, room messages, the mic queue. */
public interface ChatRoomService {
    /** Enters (and opens, if new) the room; the members get a MEMBER_IN notification. */
    InvocationFuture<Void> enterChatRoom(EnterChatRoomData data);

    /** Leaves the room: its transient queue entries go, the members get MEMBER_EXIT. */
    void exitChatRoom(String roomId);

    /** Sends a room message to the other members. */
    InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend);

    /** The room's queue in insertion order. */
    InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId);

    /** Sets a queue entry (transient: removed when this member leaves); the members get QUEUE_CHANGE. */
    InvocationFuture<Void> updateQueueEx(String roomId, String key, String value, boolean isTransient);

    /** Puts a member out of the room; it gets the kick-out event with the extension. */
    InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension);
}
