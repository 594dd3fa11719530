package com.netease.gamechat.api

import com.netease.gamechat.model.ABTest
import com.netease.gamechat.model.AvailableTagGroupInfo
import com.netease.gamechat.model.BlackListInfo
import com.netease.gamechat.model.FavourGameInfo
import com.netease.gamechat.model.FeedbackToken
import com.netease.gamechat.model.FilePickerTokenInfo
import com.netease.gamechat.model.FollowItemInfo
import com.netease.gamechat.model.FollowListInfo
import com.netease.gamechat.model.FollowNumInfo
import com.netease.gamechat.model.FollowResult
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.model.GameMatch
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.RoomInfo
import com.netease.gamechat.model.RoomList
import com.netease.gamechat.model.RoomSettingCondition
import com.netease.gamechat.model.RoomStatus
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.model.UpdateVersionInfo
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.model.UserInfoList
import com.netease.gamechat.model.UserTag
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/*
 * The app's API. Every answer is the JsonResponse envelope {code, msg, data, info, error}; code 200
 * or 201 is success. Reads are GET with query parameters, writes are POST with form fields (a POST
 * without parameters has an empty body). A null parameter is left out. The session travels in the
 * "sid" cookie (LocaleInterceptor). `page` is a Page as JSON ({cursor, p_index, p_size}); `options`
 * is a list of Option as JSON ([{key, value: [..]}]); id lists are JSON arrays of strings.
 *
 * | method | path                | params                                                  | data                       |
 * |--------|---------------------|---------------------------------------------------------|----------------------------|
 * | POST   | login/google        | id_token                                                | LoginInfo                  |
 * | POST   | login/line          | code, name, id                                          | LoginInfo                  |
 * | POST   | login/twitter       | token, secret, id, name                                 | LoginInfo                  |
 * | POST   | login/free          | -                                                       | LoginInfo                  |
 * | POST   | logout              | -                                                       | -                          |
 * | GET    | ab_test             | -                                                       | ABTest                     |
 * | GET    | version             | -                                                       | UpdateVersionInfo          |
 * | GET    | feedback/token      | -                                                       | FeedbackToken              |
 * | GET    | upload/token        | -                                                       | FilePickerTokenInfo        |
 * | POST   | upload              | header X-Upload-Token, body = the file's bytes          | FilepickerUploadInfo       |
 * | GET    | user/info           | user_id                                                 | UserInfo                   |
 * | GET    | user/card           | jalnolia_accid                                          | UserInfo                   |
 * | GET    | user/by_accid       | jalnolia_accids (JSON array)                            | UserInfoList               |
 * | GET    | user/follow_state   | user_ids (JSON array)                                   | [FollowItemInfo]           |
 * | POST   | user/update         | user_id, name, avatar (FilepickerUploadInfo JSON),       | UserInfo                   |
 * |        |                     | mobile, email, gender, birthyear, favour_game,          |                            |
 * |        |                     | personalized_signature, photos (JSON array of urls)     |                            |
 * | GET    | user/search         | keyword, page                                           | FollowListInfo             |
 * | GET    | user/follow_num     | -                                                       | FollowNumInfo              |
 * | GET    | user/follow_list    | type, page                                              | FollowListInfo             |
 * | POST   | user/follow         | user_id                                                 | -                          |
 * | POST   | user/unfollow       | user_id                                                 | -                          |
 * | POST   | user/never_match    | user_id                                                 | -                          |
 * | POST   | user/mute           | user_id                                                 | -                          |
 * | POST   | user/unmute         | user_id                                                 | -                          |
 * | GET    | user/tags           | user_id                                                 | [UserTag]                  |
 * | GET    | user/available_tags | user_id, dimension                                      | [AvailableTagGroupInfo]    |
 * | POST   | user/tagging        | user_id, tag_ids (JSON array)                           | -                          |
 * | GET    | blacklist           | page                                                    | BlackListInfo              |
 * | POST   | blacklist/add       | user_id                                                 | -                          |
 * | POST   | blacklist/remove    | user_id                                                 | -                          |
 * | POST   | report              | target_type, target_id, report_type, content, photos    | -                          |
 * | GET    | topic/list          | -                                                       | [TopicInfo]                |
 * | GET    | game/favour_list    | -                                                       | [FavourGameInfo]           |
 * | GET    | game/bind_info      | user_id                                                 | [GameBindInfo]             |
 * | GET    | game/account        | game_code                                               | GameBindInfo               |
 * | POST   | game/unbind         | game_id                                                 | -                          |
 * | GET    | room/list           | topic_id, page, options                                 | RoomList                   |
 * | GET    | room/match_list     | topic_id, options, cursor, p_index                      | RoomList                   |
 * | POST   | room/match          | topic_id, options                                       | RoomInfo                   |
 * | POST   | room/create         | topic_id, options, name                                 | RoomInfo                   |
 * | POST   | room/modify         | room_id, options, topic_id, name                        | RoomInfo                   |
 * | GET    | room/info           | room_id                                                 | RoomInfo                   |
 * | GET    | room/vc             | topic_id                                                | RoomInfo                   |
 * | GET    | room/conditions     | room_id                                                 | [RoomSettingCondition]     |
 * | POST   | room/enter          | room_id                                                 | RoomInfo                   |
 * | POST   | room/exit           | room_id                                                 | -                          |
 * | POST   | room/lock           | room_id                                                 | -                          |
 * | POST   | room/unlock         | room_id                                                 | -                          |
 * | POST   | room/start_game     | room_id                                                 | -                          |
 * | POST   | room/ready          | room_id                                                 | RoomStatus                 |
 * | POST   | room/cancel_team    | room_id                                                 | RoomStatus                 |
 * | GET    | room/game_match     | room_id                                                 | GameMatch                  |
 * | POST   | room/kick           | room_id, user_id                                        | -                          |
 * | POST   | room/follow_members | room_id, page (cursor token)                            | FollowResult               |
 */
interface ApiService {

    @FormUrlEncoded
    @POST("login/google")
    fun loginInGoogle(@Field("id_token") idToken: String): Deferred<JsonResponse<LoginInfo>>

    @FormUrlEncoded
    @POST("login/line")
    fun loginInLine(
        @Field("code") code: String,
        @Field("name") name: String?,
        @Field("id") id: String?
    ): Deferred<JsonResponse<LoginInfo>>

    @FormUrlEncoded
    @POST("login/twitter")
    fun loginInTwitter(
        @Field("token") token: String,
        @Field("secret") secret: String,
        @Field("id") id: String,
        @Field("name") name: String?
    ): Deferred<JsonResponse<LoginInfo>>

    @POST("login/free")
    fun freeLogin(): Deferred<JsonResponse<LoginInfo>>

    @POST("logout")
    fun loginOut(): Deferred<JsonResponse<Any?>>

    @GET("ab_test")
    fun abTest(): Deferred<JsonResponse<ABTest>>

    @GET("version")
    fun checkAppVersion(): Deferred<JsonResponse<UpdateVersionInfo>>

    @GET("feedback/token")
    fun getFeedbackToken(): Deferred<JsonResponse<FeedbackToken>>

    @GET("upload/token")
    fun getFilePickerToken(): Deferred<JsonResponse<FilePickerTokenInfo>>

    @GET("user/info")
    fun getUserInfo(@Query("user_id") userId: String): Deferred<JsonResponse<UserInfo>>

    @GET("user/card")
    fun getUserCard(@Query("jalnolia_accid") accId: String?): Deferred<JsonResponse<UserInfo>>

    @GET("user/by_accid")
    fun jalnoliaUserInfoList(@Query("jalnolia_accids") accIds: String): Deferred<Response<JsonResponse<UserInfoList>>>

    @GET("user/follow_state")
    fun userList(@Query("user_ids") userIds: String): Deferred<JsonResponse<List<FollowItemInfo>>>

    @FormUrlEncoded
    @POST("user/update")
    fun updateUserInfo(
        @Field("user_id") userId: String,
        @Field("name") name: String? = null,
        @Field("avatar") avatar: String? = null,
        @Field("mobile") phoneNumber: String? = null,
        @Field("email") email: String? = null,
        @Field("gender") gender: Int? = null,
        @Field("birthyear") birthyear: Int? = null,
        @Field("favour_game") preferGames: String? = null,
        @Field("personalized_signature") signature: String? = null,
        @Field("photos") photos: String? = null
    ): Deferred<JsonResponse<UserInfo>>

    @GET("user/search")
    fun searchUser(@Query("keyword") keyword: String, @Query("page") page: String): Deferred<JsonResponse<FollowListInfo>>

    @GET("user/follow_num")
    fun getFollowNum(): Deferred<JsonResponse<FollowNumInfo>>

    @GET("user/follow_list")
    fun getFollowList(@Query("type") type: Int, @Query("page") page: String): Deferred<JsonResponse<FollowListInfo>>

    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("user/unfollow")
    fun unfollowUser(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("user/never_match")
    fun neverMatch(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("user/mute")
    fun setMute(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("user/unmute")
    fun unsetMute(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @GET("user/tags")
    fun getUserTags(@Query("user_id") userId: String): Deferred<JsonResponse<List<UserTag>>>

    @GET("user/available_tags")
    fun getAvailableUserTags(
        @Query("user_id") userId: String,
        @Query("dimension") dimension: Int?
    ): Deferred<JsonResponse<List<AvailableTagGroupInfo>>>

    @FormUrlEncoded
    @POST("user/tagging")
    fun taggingUser(@Field("user_id") userId: String, @Field("tag_ids") tagIds: String): Deferred<JsonResponse<Any?>>

    @GET("blacklist")
    fun getBlackList(@Query("page") page: String): Deferred<JsonResponse<BlackListInfo>>

    @FormUrlEncoded
    @POST("blacklist/add")
    fun blockUser(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("blacklist/remove")
    fun removeFromBlackList(@Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("report")
    fun report(
        @Field("target_type") targetType: Int,
        @Field("target_id") targetId: String,
        @Field("report_type") reportType: Int,
        @Field("content") content: String,
        @Field("photos") photos: String
    ): Deferred<JsonResponse<Any?>>

    @GET("topic/list")
    fun getTopicList(): Deferred<JsonResponse<List<TopicInfo>>>

    @GET("game/favour_list")
    fun getFavourGameList(): Deferred<JsonResponse<List<FavourGameInfo>>>

    @GET("game/bind_info")
    fun getUserGameBindInfo(@Query("user_id") userId: String?): Deferred<JsonResponse<List<GameBindInfo>>>

    @GET("game/account")
    fun getUserGameAccount(@Query("game_code") gameCode: String): Deferred<JsonResponse<GameBindInfo>>

    @FormUrlEncoded
    @POST("game/unbind")
    fun removeBindGameAccount(@Field("game_id") gameId: String): Deferred<JsonResponse<Any?>>

    @GET("room/list")
    fun getSuggestRoomList(
        @Query("topic_id") topicId: String,
        @Query("page") page: String,
        @Query("options") options: String?
    ): Deferred<JsonResponse<RoomList>>

    @GET("room/match_list")
    fun fetchOptions(
        @Query("topic_id") topicId: String,
        @Query("options") options: String?,
        @Query("cursor") cursor: String?,
        @Query("p_index") page: Int
    ): Deferred<JsonResponse<RoomList>>

    @FormUrlEncoded
    @POST("room/match")
    fun matchRoom(@Field("topic_id") topicId: String, @Field("options") options: String?): Deferred<JsonResponse<RoomInfo>>

    @FormUrlEncoded
    @POST("room/create")
    fun createRoom(
        @Field("topic_id") topicId: String,
        @Field("options") options: String,
        @Field("name") name: String
    ): Deferred<JsonResponse<RoomInfo>>

    @FormUrlEncoded
    @POST("room/modify")
    fun modifyRoom(
        @Field("room_id") roomId: String,
        @Field("options") options: String?,
        @Field("topic_id") topicId: String?,
        @Field("name") name: String?
    ): Deferred<JsonResponse<RoomInfo>>

    @GET("room/info")
    fun roomInfo(@Query("room_id") roomId: String): Deferred<JsonResponse<RoomInfo>>

    @GET("room/vc")
    fun getRoomDetail(@Query("topic_id") topicId: String): Deferred<JsonResponse<RoomInfo>>

    @GET("room/conditions")
    fun getRoomConditions(@Query("room_id") roomId: String): Deferred<JsonResponse<List<RoomSettingCondition>>>

    @FormUrlEncoded
    @POST("room/enter")
    fun enterRoom(@Field("room_id") roomId: String): Deferred<JsonResponse<RoomInfo>>

    @FormUrlEncoded
    @POST("room/exit")
    fun exitRoom(@Field("room_id") roomId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("room/lock")
    fun lockRoom(@Field("room_id") roomId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("room/unlock")
    fun unlockRoom(@Field("room_id") roomId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("room/start_game")
    fun startGame(@Field("room_id") roomId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("room/ready")
    fun ready(@Field("room_id") roomId: String): Deferred<JsonResponse<RoomStatus>>

    @FormUrlEncoded
    @POST("room/cancel_team")
    fun cancelTeam(@Field("room_id") roomId: String): Deferred<JsonResponse<RoomStatus>>

    @GET("room/game_match")
    fun checkGameMatch(@Query("room_id") roomId: String): Deferred<JsonResponse<GameMatch>>

    @FormUrlEncoded
    @POST("room/kick")
    fun kickRoom(@Field("room_id") roomId: String, @Field("user_id") userId: String): Deferred<JsonResponse<Any?>>

    @FormUrlEncoded
    @POST("room/follow_members")
    fun follow(@Field("room_id") roomId: String, @Field("page") pageToken: String?): Deferred<JsonResponse<FollowResult>>
}
