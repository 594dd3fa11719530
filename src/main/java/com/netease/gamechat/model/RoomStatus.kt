/*
 * Describes a room's status, lock state, and Android startup and download values, with the JSON
 * key names bound by @Json annotations.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomStatus(
    @Json(name = "room_id")
    val roomId: String,
    @Json(name = "room_status")
    val status: Int,
    @Json(name = "room_lock")
    val lock: Int,
    @Json(name = "android_startup")
    val startUp: List<String>,
    @Json(name = "android_download")
    val download: String
)
