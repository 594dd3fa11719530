package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The upload token handed to FilePickerUploader.upload.
 */
@JsonClass(generateAdapter = true)
data class FilePickerTokenInfo(
    @Json(name = "token")
    val token: String
)
