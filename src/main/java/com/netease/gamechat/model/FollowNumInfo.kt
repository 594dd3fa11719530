/*
 * Holds two required int counts, read from and written to JSON under following_amount and
 * follower_amount.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowNumInfo(
    @Json(name = "following_amount")
    val followingAmount: Int,
    @Json(name = "follower_amount")
    val followerAmount: Int
)
