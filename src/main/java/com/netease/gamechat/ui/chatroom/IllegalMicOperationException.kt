/*
 * Exception for an illegal mic seat operation, with a default or given message.
 */
package com.netease.gamechat.ui.chatroom

class IllegalMicOperationException : Exception {
    constructor(): super("麦位操作非法")
    constructor(msg: String): super(msg)
}
