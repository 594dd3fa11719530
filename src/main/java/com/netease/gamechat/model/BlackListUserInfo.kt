/*
 * Holds one element of BlackListInfo's users list: five required strings, with jalnoliaAccid read
 * from the jalnolia_accid key.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlackListUserInfo(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "gender")
    val gender: String,
    @Json(name = "jalnolia_accid")
    val jalnoliaAccid: String,
)
