/*
 * Holds one text string under the JSON key content.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareTxtData(
    @Json(name = "content")
    val content: String
)
