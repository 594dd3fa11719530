/*
 * Holds one user's profile as Moshi reads and writes it, with each property bound to a snake_case
 * JSON key through @Json. The adapter in UserInfoJsonAdapter requires the non-nullable properties.
 * The nullable ones may be null or left out.
 */
package com.netease.gamechat.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties declared var can change after parsing. Data-class equals and hashCode still cover
 * every constructor property, mutable ones included.
 */
@JsonClass(generateAdapter = true)
data class UserInfo(
    @Json(name = "jalnolia_accid") val accId: String,
    @Json(name = "id") val id: String,
    @Json(name = "name") var name: String,
    @Json(name = "avatar") var avatar: String,
    @Json(name = "mobile") val mobile: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "gender") var gender: Int,
    @Json(name = "birthyear") var birthYear: Int?,
    @Json(name = "personalized_signature") var signature: String?,
    @Json(name = "photos") var photos: List<String>?,
    @Json(name = "status") val status: Int,
    @Json(name = "friend_type") var friendType: Int?,
    @Json(name = "reg_time") val regTime: Long?,
    @Json(name = "user_state") var userState: UserState?,
    @Json(name = "is_blacklisted") var isBlacklisted: Int?,
    @Json(name = "is_followed") var isFollowed: Int?,
    @Json(name = "following_amount") var followingAmount: Int?,
    @Json(name = "follower_amount") var followerAmount: Int?
)
