/*
 * Exception with a fixed message saying fetching member info failed.
 */
package com.netease.gamechat.ui.chatroom

class FetchMemberInfoException: Exception("获取成员信息失败") {
}
