package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both keys are required. jalnolia_accid and jalnolia_token map to the shorter property names accid
 * and token.
 */
@JsonClass(generateAdapter = true)
data class JalnoliaTokenInfo(
        @Json(name = "jalnolia_accid")
        val accid: String,
        @Json(name = "jalnolia_token")
        val token: String
)
