/*
 * Exception whose fixed Chinese message says the chat room was not entered.
 */
package com.netease.gamechat.ui.chatroom

class ChatRoomNotEnterException : Exception("未进入聊天室")
