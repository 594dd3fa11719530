/*
 * Holds one follow entry: a required id plus friend type and followed flag as nullable ints,
 * mapped from snake_case JSON keys.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowItemInfo(
    @Json(name = "id")
    val id: String,
    @Json(name = "friend_type")
    val friendType: Int?,
    @Json(name = "is_followed")
    val isFollowed: Int?
)
