package app.bind.adapter

import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.jalnolia.UserInfoCache
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import androidx.lifecycle.MutableLiveData

/**
 * 用户信息加载结果回调处理器。
 */
class UserInfoCallback(
    private val owner: UserProfileFragment,
) : (UserInfo) -> Unit {
    override fun invoke(info: UserInfo) {
        UserInfoCache.putUserInfo(info.accId, info)
        // Another user's profile rebinds with the new info. The own profile persists it under
        // "extra_user_info" and applies it to the session holder, which the fragment observes.
        if (owner.viewModel.isOther) {
            owner.viewModel.userInfo = info
            owner.bindUi()
        } else {
            ApiService.toJson(info)?.let {
                SharedPrefs.putPref(AppInjector.app, "extra_user_info", it)
            }
            if (UserSession.extraUserInfo == null) {
                // The holder is built lazily from the JSON stored under the same key.
                UserSession.extraUserInfo = MutableLiveData<UserInfo>().apply {
                    SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                        .takeIf { it.isNotBlank() }?.let {
                            value = ApiService.fromJson(it, UserInfo::class.java)
                        }
                }
            }
            UserSession.extraUserInfo?.value = info
        }
    }
}
