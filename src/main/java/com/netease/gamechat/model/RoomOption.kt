/*
 * Holds one selectable option of a room setting condition, read from snake_case JSON keys; id,
 * memberSlot, isDefault and extendData may be null, and only isDefault can be reassigned.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomOption(
    @Json(name = "id")
    val id: String?,
    @Json(name = "topic_id")
    val topicId: String,
    @Json(name = "condition_id")
    val conditionId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "is_unlimited")
    val isUnlimited: Int,
    @Json(name = "member_slot")
    val memberSlot: Int?,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "is_default")
    var isDefault:Int?,
    @Json(name = "extend_data")
    val extendData: ExtendData?
)
