/*
 * Holds one game's bind entry exchanged as JSON, mapping snake_case keys onto properties;
 * bindStatus and detail alone may be null and alone are var, so they can change after parsing.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GameBindInfo(
  @Json(name = "game_id")
  val gameId: String,
  @Json(name = "game_code")
  val gameCode: String,
  @Json(name = "game_name")
  val gameName: String,
  @Json(name = "game_display_name")
  val gameDisplayName: String,
  @Json(name = "game_icon")
  val gameIcon: String,
  @Json(name = "is_editable")
  val isEditable: Int,
  @Json(name = "bind_status")
  var bindStatus: Int?,
  @Json(name = "background_image")
  val backgroundImage: String,
  @Json(name = "detail")
  var detail: GameBindDetail?
)
