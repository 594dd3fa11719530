/*
 * Pairs a required string key with a required list of strings read from JSON.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Option(
    @Json(name = "key") val key: String,
    @Json(name = "value") val value: List<String>
)
