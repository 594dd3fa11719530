package app.bind.adapter

import app.common.util.SharedPrefs
import app.global.base.AppContext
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
        // Once loaded, the fragment rebinds with the new info. Otherwise the info is persisted
        // under "extra_user_info" and applied to the session holder.
        if (owner.viewModel.loaded) {
            owner.viewModel.userInfo = info
            owner.bindUi()
        } else {
            ApiService.toJson(info)?.let {
                SharedPrefs.putPref(AppContext.get(), "extra_user_info", it)
            }
            if (UserSession.extraUserInfo == null) {
                // The holder is built lazily from the JSON stored under the same key.
                UserSession.extraUserInfo = MutableLiveData<UserInfo>().apply {
                    SharedPrefs.getPref(AppContext.get(), "extra_user_info", "")
                        .takeIf { it.isNotBlank() }?.let {
                            value = ApiService.fromJson(it, UserInfo::class.java)
                        }
                }
            }
            UserSession.extraUserInfo?.value = info
        }
    }
}
