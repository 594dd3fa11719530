/*
 * Exception for failing to fetch mic seat data; message overridable.
 */
package com.netease.gamechat.ui.chatroom

class FetchMicQueueException(code: Int = 0, msg: String? = "获取麦位信息失败") : Exception(msg)
