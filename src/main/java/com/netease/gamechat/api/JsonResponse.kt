/*
 * Generic response envelope mapped by Moshi, holding a status code defaulting to 200, a required
 * message, a payload, and optional info and error strings.
 */
package com.netease.gamechat.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JsonResponse<T> constructor(
    @Json(name = "code")
    val code: Int = 200,

    @Json(name = "msg")
    val msg: String,

    @Json(name = "data")
    val data: T,

    @Json(name = "info")
    val info: String?,

    @Json(name = "error")
    val error: String?
)
