/*
 * Exception with a fixed message saying setting the blacklist failed.
 */
package com.netease.gamechat.ui.chatroom

class MarkBlacklistException: Exception("设置黑名单失败") {
}
