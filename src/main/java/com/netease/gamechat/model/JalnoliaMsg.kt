/*
 * Holds one message record that Moshi maps to a JSON object whose four keys match the property
 * names exactly.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JalnoliaMsg(
        @Json(name = "uuid")
        val uuid: String,
        @Json(name = "sessionId")
        val sessionId: String,
        @Json(name = "sessionType")
        val sessionType: Int,
        @Json(name = "time")
        val time: Long
)
