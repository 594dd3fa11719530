/*
 * Exception with a fixed message saying updating room info failed.
 */
package com.netease.gamechat.ui.chatroom

class UpdateRoomInfoException : Exception("更新房间信息失败") {
}
