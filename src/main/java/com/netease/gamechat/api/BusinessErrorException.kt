/*
 * Exception carrying a numeric error code alongside an optional message.
 */
package com.netease.gamechat.api

class BusinessErrorException(
    val errorCode: Int,
    message: String?
) : Exception(message)
