/*
 * Carries a single required integer flag read from is_match.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameMatch(
  @Json(name = "is_match")
  val isMatch: Int,
)
