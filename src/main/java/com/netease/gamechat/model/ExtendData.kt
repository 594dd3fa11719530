/*
 * Wraps an optional OnSelect value read from the on_select key.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtendData(@Json(name = "on_select") val onSelect: OnSelect?)
