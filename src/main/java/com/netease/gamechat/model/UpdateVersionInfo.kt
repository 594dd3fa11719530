/*
 * Wrapper whose single required version key holds an AppVersionInfo.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateVersionInfo(
    @Json(name = "version")
    val version: AppVersionInfo
)
