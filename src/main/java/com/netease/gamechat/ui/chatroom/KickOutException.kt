/*
 * Exception with a fixed message saying kicking a member out failed.
 */
package com.netease.gamechat.ui.chatroom

class KickOutException: Exception("踢出成员失败") {
}
