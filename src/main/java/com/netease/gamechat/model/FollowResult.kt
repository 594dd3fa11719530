/*
 * Wraps a list of FollowItemInfo; since there is no @Json name, the JSON key is the property name,
 * users.
 */
package com.netease.gamechat.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowResult(
    val users: List<FollowItemInfo>
)
