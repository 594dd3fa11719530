package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What an upload answers: sign, body and file type go to the server as JSON; url is only kept
 * locally for display.
 */
@JsonClass(generateAdapter = true)
data class FilepickerUploadInfo(
    @Json(name = "sign")
    val sign: String,
    @Json(name = "body")
    val body: String,
    @Json(name = "filetype")
    val type: Int,
    val url: String? = null
)
