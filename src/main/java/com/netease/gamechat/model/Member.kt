/*
 * Describes a user by id, name, avatar and gender, all required and read-only; Moshi converts it
 * through MemberJsonAdapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Member(
    @Json(name = "id")
    val id: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "gender")
    val gender: Int
)
