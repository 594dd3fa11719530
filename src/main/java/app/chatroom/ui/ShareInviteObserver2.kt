/*
 * On a successful Resource, opens the share dialog with the topic info and room id. The title uses
 * the saved user's name and, outside topic type two, the room's display name. The user info loads
 * lazily from preferences into the session.
 */
package app.chatroom.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.room.settings.ShareDialogFragment
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.model.UserInfo

class ShareInviteObserver2<T>(private val host: MicClickHandler) : Observer<T> {

    override fun onChanged(value: T) {
        val resource = value as Resource<*>
        if (resource.status == Status.SUCCESS) {
            val title =
                if (host.detail.isTopicTypeTwo()) {
                    host.activity.getString(R.string.share_invite_user_for_chat,
                        extraUserInfo()?.value?.name)
                } else {
                    host.activity.getString(R.string.share_invite_user_for_game,
                        extraUserInfo()?.value?.name, host.detail.nameDisplay)
                }

            ShareDialogFragment.newInstance(
                1001,
                title,
                hasKumOOOption = true,
                info = resource.data as TopicInfo?,
                roomId = host.detail.roomId,
            )
            .show(host.activity.supportFragmentManager, "shareDialog")
        }
    }

    // Loads the saved user info from preferences on first use
    private fun extraUserInfo(): LiveData<UserInfo>? {
        // Only the first call reads preferences; later calls reuse the session LiveData, even if
        // it was left empty.
        if (UserSession.extraUserInfo == null) {
            val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val liveData = MutableLiveData<UserInfo>()
            // A blank or missing pref leaves the LiveData with no value, so the name reads as
            // null.
            if (!json.isBlank()) {
                liveData.value = ApiService.fromJson(json, UserInfo::class.java)
            }
            UserSession.extraUserInfo = liveData
        }
        return UserSession.extraUserInfo
    }
}
