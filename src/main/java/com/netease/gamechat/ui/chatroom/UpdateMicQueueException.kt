/*
 * Exception for failing to update mic seat data; message overridable.
 */
package com.netease.gamechat.ui.chatroom

class UpdateMicQueueException(code: Int = 0, msg: String? = "更新麦位信息失败") : Exception(msg)
