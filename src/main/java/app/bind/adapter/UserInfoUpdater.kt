/*
 * Uploads a newly chosen avatar when a photo path is set, then sends the profile fields held by
 * the view model to the server and posts the result to the given LiveData. A failed upload posts
 * ERROR and returns before any profile update. On success the returned avatar, name, gender and
 * novice flag are copied into the session. Any exception during the update posts ERROR with its
 * message.
 */
package app.bind.adapter

import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.di.AppInjector
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.UserInfo
import com.umeng.analytics.MobclickAgent
import androidx.lifecycle.MutableLiveData

/**
 * 头像上传后用户信息更新执行器。
 */
class UserInfoUpdater(
    private val liveData: MutableLiveData<Resource<UserInfo>>,
    private val viewModel: AvatarUploadViewModel,
) {
    suspend fun update() {
        if (!viewModel.photoPath.isNullOrBlank()) {
            // 上报头像上传事件
            val app = AppInjector.app
            AppLogger.debug("[report event] eventId avatar_upload params null")
            MobclickAgent.onEvent(app, "avatar_upload")
            // The result is kept on the view model because the update below serializes it. When no
            // photo path is set, whatever uploadInfo already holds is sent.
            viewModel.uploadInfo = viewModel.uploadUserAvatar(viewModel.photoPath!!)
            if (viewModel.uploadInfo == null) {
                liveData.value = Resource(Status.ERROR, null, "upload avatar fail", -1)
                return
            }
        }
        val result: Resource<UserInfo> = try {
            // Falls back to the saved login record and caches it in the session; if neither
            // exists, the account becomes empty.
            val loginInfo = UserSession.loginInfo ?: SharedPrefs.getPref(AppInjector.app, "user_info", "")
                .takeIf { it.isNotBlank() }?.let {
                    ApiService.fromJson(it, LoginInfo::class.java)
                }?.also {
                    UserSession.loginInfo = it
                }
            UserSession.currentAccount = loginInfo?.userId ?: ""
            // Gender 0 and a birth year equal to the loaded one are sent as null.
            val response = viewModel.apiService.updateUserInfo(
                UserSession.currentAccount,
                viewModel.nickname,
                ApiService.toJson(viewModel.uploadInfo),
                null,
                null,
                if (viewModel.gender == 0) null else viewModel.gender,
                if (viewModel.loadedBirthYear == viewModel.birthYear) null else viewModel.birthYear,
                null,
                viewModel.signature,
                null
            ).await()
            response.data?.let {
                UserSession.updateLoginInfo(it.avatar, it.name, it.gender, it.userState?.finishNoviceFlag ?: 0)
            }
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            AppLogger.error("updateUserInfo -> ${e.message} ")
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        liveData.value = result
    }
}
