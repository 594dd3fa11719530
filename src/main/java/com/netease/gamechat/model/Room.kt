/*
 * Holds one room entry in a list, using JSON names in snake_case that the @Json annotations map
 * onto the properties.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * rankDisplay is the only nullable field, so JSON that lacks any other field, or sets it to null,
 * cannot be read into a Room.
 */
@JsonClass(generateAdapter = true)
data class Room(
    @Json(name = "room_id")
    val roomId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "logo")
    val logo: String,
    @Json(name = "topic_icon")
    val topicIcon: String,
    @Json(name = "jalnolia_id")
    val jalnoliaId: String,
    @Json(name = "topic_id")
    val topicId: String,
    @Json(name = "size")
    val size: Int,
    @Json(name = "rank_display")
    val rankDisplay: String?,
    @Json(name = "option_display")
    val optionDisplay: List<String>,
    @Json(name = "members")
    val members: List<Member>,
    @Json(name = "owner_id")
    val ownerId: String,
    @Json(name = "options")
    val options: List<Option>,
    @Json(name = "lock")
    val lock: Int,
    @Json(name = "status")
    val status: Int
)
