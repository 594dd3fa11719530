/*
 * Exception with a fixed message saying leaving voice chat failed.
 */
package com.netease.gamechat.ui.chatroom

class ExitAudioRoomException : Exception("退出语音聊天失败") {

}
