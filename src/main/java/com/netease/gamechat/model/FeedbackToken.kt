/*
 * Single-string token, read from and written to the JSON key token.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackToken(
    @Json(name = "token")
    val token: String
)
