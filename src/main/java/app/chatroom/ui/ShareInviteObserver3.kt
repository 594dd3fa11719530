/*
 * On a successful Resource, builds an invitation text for the holder's room and opens the share
 * dialog with the returned TopicInfo and the room id. Other statuses are ignored. When the room's
 * topic type is two, the text uses the chat template; otherwise it uses the game template with the
 * room's display name. Both templates take the current user's nickname.
 */
package app.chatroom.ui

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

class ShareInviteObserver3<T>(private val owner: LiveDataObserveAction) : Observer<T> {
    override fun onChanged(it: T?) {
        val res = it as Resource<*>
        if (res.status == Status.SUCCESS) {
            // The !! throws if the holder has no room when the result arrives.
            val room = owner.holder.room!!
            val msg = if (room.isTopicTypeTwo())
                owner.holder.getString(R.string.share_invite_user_for_chat, nickname())
            else
                owner.holder.getString(
                    R.string.share_invite_user_for_game,
                    nickname(),
                    room.nameDisplay
                )
            ShareDialogFragment.newInstance(
                1001,
                msg,
                true,
                res.data as TopicInfo?,
                room.roomId
            ).show(owner.holder.supportFragmentManager, "ShareDialog")
        }
    }

    // Loads the cached extra user info from preferences on first use
    private fun nickname(): String? {
        // A blank saved value still installs an empty LiveData, so later calls skip the
        // preferences and return a null name.
        if (UserSession.extraUserInfo == null) {
            val str = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
            val liveData = MutableLiveData<UserInfo>()
            if (str.isNotBlank()) {
                liveData.value = ApiService.fromJson(str, UserInfo::class.java)
            }
            UserSession.extraUserInfo = liveData
        }
        return UserSession.extraUserInfo?.value?.name
    }
}
