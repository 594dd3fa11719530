/*
 * Holds one page of followed users: a UserInfo list and its Page, both required in JSON.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowListInfo(
    @Json(name = "users")
    val users: List<UserInfo>,
    @Json(name = "page")
    val page: Page
)
