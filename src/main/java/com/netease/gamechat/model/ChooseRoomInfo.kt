/*
 * Holds one room entry: four required strings and three required Int codes (type, priority,
 * status), each read from the JSON key of the same name.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChooseRoomInfo(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "description")
    val description: String,
    @Json(name = "icon")
    val icon: String,
    @Json(name = "type")
    val type: Int,
    @Json(name = "priority")
    val priority: Int,
    @Json(name = "status")
    val status: Int,
)
