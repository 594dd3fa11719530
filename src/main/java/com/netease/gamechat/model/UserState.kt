/*
 * Holds per-user state found under UserInfo's "user_state" key. All six properties are read-only
 * and nullable.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserState(
        @Json(name = "favour_game") val favourGame: String?,
        @Json(name = "modified_birthyear") val modifiedBirthYear: Int?,
        @Json(name = "created_room_flag") val createdRoomFlag: Int?,
        @Json(name = "joined_room_flag") val joinedRoomFlag: Int?,
        @Json(name = "modified_gender") val modifiedGender: Int?,
        @Json(name = "finish_novice_flag") val finishNoviceFlag: Int?
)
