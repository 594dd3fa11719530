/*
 * Describes a room invitation read from JSON, naming the room, its type, logo, name and topic.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * status is mutable and takes 0 when the JSON omits it.
 */
@JsonClass(generateAdapter = true)
class InviteMsg(
    @Json(name = "type")
    val type: Int,
    @Json(name = "room_id")
    val roomId: String,
    @Json(name = "room_type")
    val roomType: Int,
    @Json(name = "logo")
    val logo: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "topic_id")
    val topicId: String,
    @Json(name = "status")
    var status: Int = 0
)
