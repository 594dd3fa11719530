/*
 * Topic record that Moshi reads and writes under the snake_case keys given in @Json, plus a
 * selection flag kept outside the constructor.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicInfo(
  @Json(name = "id")
  val id: String,
  @Json(name = "name")
  val name: String,
  @Json(name = "display_name")
  val displayName: String,
  @Json(name = "icon")
  val icon: String,
  @Json(name = "title_image")
  val titleImage: String,
  @Json(name = "color")
  val color: String,
  @Json(name = "game_code")
  val gameCode: String?,
  @Json(name = "is_partner_game")
  val partnerGame: Int = 0,
  @Json(name = "type")
  val type: Int = 0,
  @Json(name = "conditions")
  val conditions: List<Condition>?
) {
  /**
   * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it; it
   * starts false.
   */
  var isSelect: Boolean = false
}
