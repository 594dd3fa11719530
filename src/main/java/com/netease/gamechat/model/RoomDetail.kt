/*
 * Holds the full state of one room. ownerId, lock and status can be changed after the room is
 * read. It also answers questions that the UI asks, such as whether the current user owns the
 * room. Equality uses only a few identifying fields, so two rooms can be equal even when their
 * members or lock state differ.
 */
package com.netease.gamechat.model

import androidx.lifecycle.MutableLiveData
import app.di.AppInjector
import app.login.UserSession
import app.common.util.SharedPrefs
import com.netease.gamechat.api.ApiService
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomDetail(
    @Json(name = "room_id")
    val roomId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "jalnolia_id")
    val jalnoliaId: String,
    @Json(name = "topic_id")
    val topicId: String,
    @Json(name = "topic_type")
    val topicType: Int,
    @Json(name = "members")
    val members: List<RoomMember>,
    @Json(name = "logo")
    val logo: String,
    @Json(name = "topic_icon")
    val topicIcon: String,
    @Json(name = "rank_display")
    val rankDisplay: String,
    @Json(name = "option_display")
    val optionDisplay: List<String>,
    @Json(name = "size")
    val size: Int,
    @Json(name = "owner_id")
    var ownerId: String,
    @Json(name = "options")
    val options: List<Option>,
    @Json(name = "lock")
    var lock: Int,
    @Json(name = "status")
    var status: Int,
    @Json(name = "private")
    val `private`: Int,
    @Json(name = "name_display")
    val nameDisplay: String,
    @Json(name = "agora_token")
    val agoraToken: String?,
    @Json(name = "agora_uid")
    val agoraUid: Int?,
    @Json(name = "creator_accid")
    val creatorAccId: String,
    @Json(name = "creator_id")
    val creatorId: String
) {
    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy.
     */
    var selected = false

    fun isTopicTypeTwo(): Boolean =
        topicType == 2

    fun isPrivate(): Boolean =
        `private` == 1

    /**
     * If the cached user info is missing, this reads it once from preferences. When nothing is
     * stored, an empty LiveData is still cached, so the method returns false and does not read
     * preferences again while that LiveData stays in place.
     */
    fun isOwner(): Boolean {
        // Restore the cached user info from preferences on first access
        if (UserSession.extraUserInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val userInfo = MutableLiveData<UserInfo>()
            if (!json.isBlank()) {
                userInfo.value = ApiService.fromJson(json, UserInfo::class.java)
            }
            UserSession.extraUserInfo = userInfo
        }
        // A missing user or id gives null here, which never equals the non-null ownerId.
        return ownerId == UserSession.extraUserInfo?.value?.id
    }

    override fun equals(other: Any?): Boolean {
        // Only room id, topic, name, size and owner take part in equality
        return (other is RoomDetail) &&
                other.roomId == roomId &&
                other.topicId == topicId &&
                other.name == name &&
                other.size == size &&
                other.ownerId == ownerId
    }

    // Hashes the same fields equals compares, so equal rooms hash alike.
    override fun hashCode(): Int = listOf(roomId, topicId, name, size, ownerId).hashCode()
}
