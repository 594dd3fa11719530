/*
 * Carries five required JSON fields, four strings and one integer dimension; none is nullable, so
 * its adapter rejects both absent keys and explicit nulls.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OpenBlackImpressionInfo
    (
        @Json(name = "id") val id: String,
        @Json(name = "display_name") val displayName: String,
        @Json(name = "dimension") val dimension: Int,
        @Json(name = "color") val color: String,
        @Json(name = "is_assigned") val isAssigned: String
        )
