/*
 * Exception for a failed chat room entry; the message can be overridden.
 */
package com.netease.gamechat.ui.chatroom

class EnterChatRoomException(code: Int = 0, msg: String? = "进入聊天室失败") : Exception(msg) {

}
