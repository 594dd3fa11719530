/*
 * Holds one JSON record that pairs a string id with an integer ab_type.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ABTest(
    @Json(name = "id")
    val id: String,
    @Json(name = "ab_type")
    val abType: Int
)
