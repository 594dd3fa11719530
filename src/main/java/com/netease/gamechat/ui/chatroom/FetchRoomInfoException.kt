/*
 * Exception with a fixed message saying fetching room info failed.
 */
package com.netease.gamechat.ui.chatroom

class FetchRoomInfoException: Exception("获取房间信息失败") {
}
