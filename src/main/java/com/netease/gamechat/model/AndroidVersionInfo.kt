/*
 * Holds four non-null strings mapped from the JSON keys latest, upgrade_required_if_le,
 * upgrade_tip and upgrade_url.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AndroidVersionInfo(
  @Json(name = "latest")
  val latest: String,
  @Json(name = "upgrade_required_if_le")
  val upgradeRequiredIfLe: String,
  @Json(name = "upgrade_tip")
  val upgradeTip: String,
  @Json(name = "upgrade_url")
  val upgradeUrl: String
)
