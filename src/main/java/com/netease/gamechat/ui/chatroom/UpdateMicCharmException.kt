/*
 * Exception with a fixed message saying updating the mic seat charm failed.
 */
package com.netease.gamechat.ui.chatroom

class UpdateMicCharmException  : Exception("更新麦位魅力失败"){
}
