/*
 * Holds one user tag read from JSON; id, name, display_name and dimension are required, amount and
 * is_assigned may be null, and only isAssigned can be reassigned.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTag(
        @Json(name = "id")
        val id: String,
        @Json(name = "name")
        val name: String,
        @Json(name = "display_name")
        val displayName: String,
        @Json(name = "dimension")
        val dimension: Int,
        @Json(name = "amount")
        val amount: Int?,
        @Json(name = "is_assigned")
        var isAssigned: Int?
)
