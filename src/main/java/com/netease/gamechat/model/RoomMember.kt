/*
 * Member record with JSON key names. rank_display may be null, and enterTime is 0 when it is
 * constructed without a value.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomMember(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "gender")
    val gender: Int,
    @Json(name = "rank_display")
    val rankDisplay: String?,
    @Json(name = "enter_time")
    val enterTime: Long = 0
)
