/*
 * Game entry holding name, display name and icon strings, each one required when read from JSON.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavourGameInfo(
    @Json(name = "name")
    val name: String,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "icon")
    val icon: String
)
