/*
 * Holds one page of rooms together with its Page data, mapped to JSON keys rooms and page.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomList(
    @Json(name = "rooms")
    val rooms: List<Room>,
    @Json(name = "page")
    val page: Page
)
