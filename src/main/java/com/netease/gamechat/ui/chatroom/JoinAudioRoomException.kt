/*
 * Exception with a fixed message saying joining voice chat failed.
 */
package com.netease.gamechat.ui.chatroom

class JoinAudioRoomException : Exception("加入语音聊天失败") {

}
