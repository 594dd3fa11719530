/*
 * Exception with a fixed message saying setting or removing a manager failed.
 */
package com.netease.gamechat.ui.chatroom

class MarkManagerException : Exception("设置/取消管理员失败") {
}
