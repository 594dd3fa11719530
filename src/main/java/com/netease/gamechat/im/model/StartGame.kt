/*
 * Holds a game's begin and duration; the starter fields sit outside the constructor, so equals,
 * hashCode and copy ignore them.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartGame (
    @Json(name = "begin")
    val begin: Long,
    @Json(name = "duration")
    val duration: Long
) {
    var starterNick: String = ""
    var starterId: String = ""
}
