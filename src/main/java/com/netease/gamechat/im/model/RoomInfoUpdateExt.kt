/*
 * Moshi-generated JSON model whose four properties are non-null and have no defaults, so each key
 * must appear or parsing fails.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomInfoUpdateExt(
    @Json(name = "type") val type: Int,
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "jalnolia_accid") val accId: String
)
