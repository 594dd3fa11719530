/*
 * Pairs a list of BlackListUserInfo under users with a Page under page.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlackListInfo(
  @Json(name = "users")
  val users: List<BlackListUserInfo>,
  @Json(name = "page")
  val page: Page
)
