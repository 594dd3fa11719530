/*
 * One required string key/value pair exchanged as JSON.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameBindMore(
  @Json(name = "key")
  val key: String,
  @Json(name = "value")
  val value: String,
)
