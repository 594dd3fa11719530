/*
 * Holds mutable, nullable paging fields read from JSON: a cursor string plus p_index and p_size
 * integers.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Page (
    @Json(name = "cursor") var cursor: String?,
    @Json(name = "p_index") var index: Int?,
    @Json(name = "p_size") var size: Int?
)
