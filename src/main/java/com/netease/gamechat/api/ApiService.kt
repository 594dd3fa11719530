package com.netease.gamechat.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import app.base.Toaster
import app.common.util.BitmapCompressor
import app.dev.dialog.TestServerConfig
import app.di.AppInjector
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.net.URLEncoder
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
 * | POST   | upload              | headers X-Upload-Token (upload/token), X-Project;       | {sign, body, url}          |
 * |        |                     | body = the file's bytes (application/octet-stream)      |                            |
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
        @Field("name") name: String?,
        @Field("size") size: Int?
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

    /**
     * Helpers the app calls on ApiService: JSON through the app's Moshi adapters, sizes, system
     * bars, photo uris, versions and the build/server flags.
     */
    companion object {
        /** The production server; a debug build may pick another in the server setting. */
        const val BASE_URL = "https://api.example/app/v1/"

        private val moshi: Moshi by lazy { Moshi.Builder().build() }

        /** Null for null or blank JSON and for JSON that does not parse. */
        fun <T> fromJson(json: String?, clazz: Class<T>): T? {
            if (json.isNullOrBlank()) return null
            return try {
                moshi.adapter(clazz).fromJson(json)
            } catch (e: Exception) {
                null
            }
        }

        /** Lists and maps are written by their element's runtime type; null gives null. */
        fun toJson(obj: Any?): String? {
            if (obj == null) return null
            return try {
                moshi.adapter(Any::class.java).toJson(obj)
            } catch (e: Exception) {
                null
            }
        }

        fun <T> parseList(json: String?, clazz: Class<T>): List<T>? {
            if (json.isNullOrBlank()) return null
            return try {
                moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, clazz)).fromJson(json)
            } catch (e: Exception) {
                null
            }
        }

        fun dp2px(context: Context, dp: Int): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        fun spToPx(context: Context, sp: Int): Int =
            (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

        fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

        fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

        fun getStatusBarHeight(context: Context): Int = systemDimen(context, "status_bar_height")

        /** The navigation bar's height. */
        fun getSystemBarHeight(context: Context): Int = systemDimen(context, "navigation_bar_height")

        private fun systemDimen(context: Context, name: String): Int {
            val id = context.resources.getIdentifier(name, "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /** Draws the activity under a transparent status bar. */
        fun setStatusBarTransparent(activity: Activity) {
            val window = activity.window
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        /** light: dark icons on a light status bar. */
        fun setStatusBarLightMode(activity: Activity, light: Boolean = true) =
            setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light)

        /** light: dark buttons on a light navigation bar. */
        fun setNavigationBarLightMode(activity: Activity, light: Boolean = true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setSystemUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light)
            }
        }

        private fun setSystemUiFlag(activity: Activity, flag: Int, on: Boolean) {
            val decor = activity.window.decorView
            decor.systemUiVisibility =
                if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
        }

        fun showToast(toaster: Toaster, message: String, icon: Int) = toaster.show(message, icon, 0)

        /** True when the installed app is a debuggable build. */
        fun isDebug(): Boolean =
            (AppInjector.app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

        /** True when a debug build talks to a server picked in the server setting. */
        fun isTestServer(): Boolean = isDebug() && TestServerConfig.readTestHost() != null

        /**
         * Compares dotted versions part by part as numbers ("1.0.4" < "1.0.10"); a missing part
         * counts as 0. Negative when v1 is older than v2.
         */
        fun compareVersion(v1: String, v2: String?): Int {
            val a = v1.split(".")
            val b = v2.orEmpty().split(".")
            for (i in 0 until maxOf(a.size, b.size)) {
                val diff = (a.getOrNull(i)?.toIntOrNull() ?: 0) - (b.getOrNull(i)?.toIntOrNull() ?: 0)
                if (diff != 0) return diff
            }
            return 0
        }

        fun getVersionCode(context: Context): Long {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        }

        fun urlEncode(text: String): String = URLEncoder.encode(text, "UTF-8")

        fun openNotificationSettings(context: Context) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The file a camera or crop writes the picked photo to. */
        fun generateTempImageUri(context: Context): Uri = Uri.fromFile(File(context.cacheDir, "temp_photo.jpg"))

        fun generateTempCroppedImageUri(context: Context): Uri = Uri.fromFile(File(context.cacheDir, "temp_photo_cropped.jpg"))

        /** Writes the image at src to dst as a JPEG; false when that fails. */
        fun copyUri(context: Context, src: Uri, dst: Uri?, needRotation: Boolean): Boolean {
            val path = dst?.path ?: return false
            return BitmapCompressor.compressImage(context, src, File(path), needRotation).isNotEmpty()
        }

        fun setOutputUri(intent: Intent, uri: Uri?) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }

        /** A square crop of the given size. */
        fun setOutputSize(intent: Intent, size: Int) {
            intent.putExtra("outputX", size)
            intent.putExtra("outputY", size)
        }

        /** One result per permission, as Activity.onRequestPermissionsResult gives them. */
        fun checkGrantResults(context: Context, permissions: Array<out String>): IntArray =
            IntArray(permissions.size) { context.checkSelfPermission(permissions[it]) }
    }
}
