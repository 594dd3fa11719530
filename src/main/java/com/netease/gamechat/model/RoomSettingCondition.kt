/*
 * Describes one room setting condition: its names, an integer match_relationship and the
 * RoomOption choices listed under options. Only extendData may be null; every other field must
 * have a value.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomSettingCondition(
    @Json(name = "id")
    val id: String,
    @Json(name = "topic_id")
    val topicId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "display_name")
    val displayName: String,
    @Json(name = "type_name")
    val typeName: String,
    @Json(name = "extend_data")
    val extendData: ExtendData?,
    @Json(name = "match_relationship")
    val matchRelationShip: Int,
    @Json(name = "options")
    val options: List<RoomOption>
)
