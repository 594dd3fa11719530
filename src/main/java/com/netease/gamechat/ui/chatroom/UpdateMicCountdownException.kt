/*
 * Exception with a fixed message saying setting the mic seat countdown failed.
 */
package com.netease.gamechat.ui.chatroom

class UpdateMicCountdownException : Exception("设置麦位倒计时失败") {
}
