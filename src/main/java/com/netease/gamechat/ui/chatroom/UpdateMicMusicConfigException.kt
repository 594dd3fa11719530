/*
 * Exception saying updating the mic seat music permission settings failed.
 */
package com.netease.gamechat.ui.chatroom

class UpdateMicMusicConfigException : Exception("更新麦位音乐权限设置失败"){
}
