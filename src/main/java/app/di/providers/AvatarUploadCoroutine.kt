/*
 * Uploads the photo picked during registration, if one is set, then sends the registration draft
 * to the user-info update call and posts the outcome to liveData. A null upload result ends the
 * run with ERROR before any update is attempted. Only the update stage sits inside the try, so
 * exceptions from the upload reach the caller.
 */
package app.di.providers

import androidx.lifecycle.MutableLiveData
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import com.umeng.analytics.MobclickAgent

/**
 * 注册时上传头像并更新用户信息的协程
 */
class AvatarUploadCoroutine(
  val liveData: MutableLiveData<Resource<Any>>,
  val viewModel: RegisterViewModel,
  val draft: RegisterViewModel.TempUserInfo
) {

  suspend fun run() {
    val path = viewModel.lastPhotoPath
    // A null or blank path skips the upload and keeps whatever avatar the draft already holds.
    if (path.isNullOrBlank().not()) {
      val context = AppInjector.app
      AppLogger.info("[report event] eventId avatar_upload params null")
      MobclickAgent.onEvent(context, "avatar_upload")
      draft.avatar = ApiService.toJson(viewModel.uploadUserAvatar(viewModel.lastPhotoPath!!))
      if (draft.avatar == null) {
        liveData.value = Resource(Status.ERROR, null, "upload avatar fail", -1)
        return
      }
    }

    try {
      val avatar = draft.avatar
      // 优先使用内存中的登录信息，没有时从本地缓存读取
      val loginInfo = if (UserSession.loginInfo == null) {
        // The empty default means no cached login, which leaves the user id empty.
        val userInfoStr = SharedPrefs.getPref(AppInjector.app, "user_info", "")
        if (userInfoStr.isNotBlank()) {
          UserSession.loginInfo = ApiService.fromJson(userInfoStr, LoginInfo::class.java)
          UserSession.loginInfo
        } else {
          null
        }
      } else {
        UserSession.loginInfo
      }
      val userId = loginInfo?.userId ?: ""
      UserSession.currentAccount = userId
      val years = draft.birthyear
      val gen = draft.gender
      // Gender and birth year of 0 are sent as null, so a draft with birthyear 0 omits that field.
      val userInfoResponse = viewModel.apiService.updateUserInfo(
        userId,
        draft.nickName,
        avatar = avatar,
        phoneNumber = draft.mobile,
        email = draft.email,
        gender = gen.takeIf { it != 0 },
        birthyear = years.takeIf { it != 0 },
        preferGames = draft.favourGame
      ).await()

      val userInfo = userInfoResponse.data
      if (userInfo != null) {
        val finishNoviceFlag = userInfo.userState?.finishNoviceFlag ?: 0
        UserSession.updateLoginInfo(
          userInfo.avatar,
          userInfo.name,
          userInfo.gender,
          finishNoviceFlag
        )
      }

      // SUCCESS is posted even when the response has no data, and in that case the session is not
      // updated.
      liveData.value = Resource(Status.SUCCESS, userInfoResponse.data, null)
    } catch (e: Exception) {
      AppLogger.error("updateUserInfo -> ${e.message} ")
      liveData.value = Resource(Status.ERROR, null, e.message ?: "", -1)
    }
  }
}
