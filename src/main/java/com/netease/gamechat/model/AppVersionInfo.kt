/*
 * Wraps the AndroidVersionInfo object found under the JSON key android.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppVersionInfo(
  @Json(name = "android")
  val android: AndroidVersionInfo
)
