package app.bind.adapter

import app.base.showSucceedToast
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo

/**
 * 用户信息保存处理器
 */
class UserInfoSaveHandler(private val callback: UserInfoChangeObserver) : (UserInfo) -> Unit {
    /**
     * Only the editable profile fields are copied onto the cached user before it is persisted.
     * With no cached info nothing is saved, but the toast and finish still run.
     */
    override fun invoke(remoteInfo: UserInfo) {
        // 更新本地保存的用户信息
        UserSession.extraUserInfo?.value?.also { localInfo ->
            localInfo.name = remoteInfo.name
            localInfo.birthYear = remoteInfo.birthYear
            localInfo.signature = remoteInfo.signature
            localInfo.userState = remoteInfo.userState
            localInfo.gender = remoteInfo.gender
            localInfo.avatar = remoteInfo.avatar
            UserSession.saveExtraUserInfo(localInfo)
        }
        
        // 显示成功提示并关闭编辑页
        val activity = callback.activity
        with(activity) { showSucceedToast(getString(R.string.save_success)) }
        activity.finish()
    }
}
