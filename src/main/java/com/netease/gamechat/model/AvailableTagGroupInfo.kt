/*
 * Pairs an integer dimension with the list of UserTag values found under tags.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvailableTagGroupInfo(
  @Json(name = "dimension")
  val dimension: Int,
  @Json(name = "tags")
  val tags: List<UserTag>
)
