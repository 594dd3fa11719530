/*
 * Exception with a fixed message saying fetching the member list failed.
 */
package com.netease.gamechat.ui.chatroom

class FetchMemberListException : Exception("获取成员列表失败") {
}
