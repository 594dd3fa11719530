/*
 * Holds a follow notification read from JSON: an integer type plus separate text for the sender
 * and the receiver.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowMsg(
    @Json(name = "type")
    val type: Int,
    @Json(name = "sender_content")
    val senderContent: String,
    @Json(name = "receiver_content")
    val receiverContent: String,
)
