/*
 * Wraps a single RoomDetail under the JSON key "room".
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomInfo(@Json(name = "room") val room: RoomDetail)
