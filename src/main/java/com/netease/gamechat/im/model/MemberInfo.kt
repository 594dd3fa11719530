/*
 * Describes a room member read from JSON, with owner and admin flags kept as body properties
 * outside the constructor. Identity rests on userId and pigeonId alone, and toString lists only
 * the constructor properties.
 */
package com.netease.gamechat.im.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemberInfo(
    @Json(name = "id")
    val userId: String,
    @Json(name = "nickname")
    val nickname: String,
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "sid")
    val pigeonId: String,
    @Json(name = "gender")
    var gender: Int = 0,
    @Json(name = "agora_uid")
    val agoraUid: Int,
    @Json(name = "rank")
    var rank: String?,
    @Json(name = "enterTime")
    val enterTime: Long,
) {
    var isOwner = false
    var isAdmin = false

    override fun equals(other: Any?): Boolean {
        // Members with the same userId and pigeonId are equal even if nickname, rank or the flags
        // differ, so sets and maps treat them as one entry.
        return other is MemberInfo && other.userId == userId && other.pigeonId == pigeonId
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals (31 times userId's hash, plus pigeonId's hash), so
        // equal members hash alike.
        var result = userId.hashCode()
        result = 31 * result + pigeonId.hashCode()
        return result
    }

    override fun toString(): String {
        return buildString {
            append("MemberInfo(userId=")
            append(userId)
            append(", nickname=")
            append(nickname)
            append(", avatar=")
            append(avatar)
            append(", pigeonId=")
            append(pigeonId)
            append(", gender=")
            append(gender)
            append(", agoraUid=")
            append(agoraUid)
            append(", rank=")
            append(rank)
            append(", enterTime=")
            append(enterTime)
            append(")")
        }
    }
}
