/*
 * Carries an optional type number and sender string, both nullable.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FCMPayload(
    @Json(name = "type") val type: Int?,
    @Json(name = "from") val from: String?
)
