/*
 * Wraps the JSON "users" array as a required list of UserInfo.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoList(
        // Mandatory
        @Json(name = "users") val users: List<UserInfo>
)
