/*
 * Holds a user's login data, with each JSON key mapped to a Kotlin property; Moshi reads and
 * writes it through LoginInfoJsonAdapter.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only name, avatar, gender, flavourGame and finishNoviceFlag are var and can change after
 * parsing; the other properties stay fixed.
 */
@JsonClass(generateAdapter = true)
data class LoginInfo(
    @Json(name = "sid")
    val sid: String,
    @Json(name = "id")
    val userId: String,
    @Json(name = "name")
    var name: String,
    @Json(name = "avatar")
    var avatar: String,//用户头像
    @Json(name = "gender")
    var gender: Int,//用户性别
    @Json(name = "new_user")
    val newUser: Boolean,
    @Json(name = "favour_game")
    var flavourGame: String?,
    @Json(name = "jalnolia_accid")
    val jalnoliaAccid: String?,
    @Json(name = "jalnolia_token")
    val jalnoliaToken: String?,
    @Json(name = "personalized_signature")
    val personalizedSignature: String?,
    @Json(name = "birthyear")
    val birthYear: Int?,
    @Json(name = "status")
    val status: Int,
    @Json(name = "finish_novice_flag")
    var finishNoviceFlag: Int?
) {
    /**
     * A null flag counts as 0, so only a positive value means finished: null, 0 or -1 give false,
     * and 1 gives true.
     */
    fun hasFinishedNovice(): Boolean = (finishNoviceFlag ?: 0) > 0
}
