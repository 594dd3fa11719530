/*
 * Maps a JSON object with two condition strings, two integer flags, a string list and three lists
 * of FactorOption onto properties by their snake_case keys; every property is nullable, so an
 * absent key becomes null.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnSelect(
    @Json(name = "reset_condition") val resetCondition: List<String>?,
    @Json(name = "notify_game_account") val notifyGameAccount: Int?,
    @Json(name = "create_room") val createRoom: Int?,
    @Json(name = "require_condition") val requireCondition: String?,
    @Json(name = "require_condition_msg") val requireConditionMsg: String?,
    @Json(name = "reject_options") val rejectOptions: List<FactorOption>?,
    @Json(name = "auto_select_options") val autoSelectOptions: List<FactorOption>?,
    @Json(name = "mutex_options") val mutexOptions: List<FactorOption>?
)
