package app.bind.adapter

import app.global.AppGlobals
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.util.PrefsUtil
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads pending photos, sends their urls as avatar data in a profile edit, and posts the outcome
 * to userInfoResult.
 */
class SavePhotoCoroutine(val viewModel: AvatarUploader) {
    suspend fun savePhoto() {
        val photos = withContext(Dispatchers.IO) {
            UploadPhotosCoroutine(viewModel).upload()
        }
        val result: Resource<Any> = try {
            val uploadData = ApiService.toJson(photos)
            // Restores the last login from the "user_info" preference when the session has none.
            if (UserSession.loginInfo == null) { // 从缓存取上次登录的用户信息
                val info = PrefsUtil.getString(AppGlobals.instance.getContext(), "user_info", "")
                if (info.isNotBlank()) {
                    UserSession.loginInfo = ApiService.fromJson(info, LoginInfo::class.java)
                }
            }
            // With no login info, an empty account id is sent.
            val accountId = UserSession.loginInfo?.userId ?: ""
            UserSession.currentAccount = accountId
            val networkResult = viewModel.apiService.updateUserInfo(
                accountId, photos = uploadData
            ).await()
            Resource(Status.SUCCESS, networkResult.data, null)
        } catch (e: Exception) {
            // Any failure in JSON or the request becomes an ERROR with code -1. The text is empty
            // when the exception has no message.
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        viewModel.userInfoResult.value = result
    }
}
