/*
 * Exception with a fixed message saying user info is not initialized.
 */
package com.netease.gamechat.ui.chatroom

class UserNotInitException : Exception("用户信息未初始化") {
}
