/*
 * Holds one condition read from JSON, with Moshi generating its adapter from the @Json key names.
 * Only extendData may be null, so every other key must be present and non-null when a Condition is
 * read.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Condition(
    @Json(name = "id") val id: String,
    @Json(name = "topic_id") val topicId: String,
    @Json(name = "name") val name: String,
    @Json(name = "display_name") val displayName: String,
    @Json(name = "type_name") val typeName: String,
    @Json(name = "extend_data") val extendData: ExtendData?,
    @Json(name = "match_relationship") val matchRelationShip: Int,
    @Json(name = "create_room_options") val createRoomOptions: List<RoomOption>,
    @Json(name = "match_room_options") val matchRoomPotions: List<RoomOption>,
    @Json(name = "filter_room_options") val filterRoomOptions: List<RoomOption>
)
