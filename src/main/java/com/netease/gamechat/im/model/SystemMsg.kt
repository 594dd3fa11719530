/*
 * Holds a system message; type defaults to -1 when absent, while content is required.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SystemMsg (
    @Json(name = "type")
    val type: Int? = -1,
    @Json(name = "content")
    val content: String
)
