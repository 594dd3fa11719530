/*
 * When the topic loads successfully, builds an invite message and opens the share dialog with the
 * topic and room id. The user's name comes from UserSession.extraUserInfo. If that is unset, it is
 * first rebuilt from the JSON stored under extra_user_info in shared preferences.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.room.settings.ShareDialogFragment
import app.di.AppInjector
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class ShareInviteObserver(
    private val rd: RoomDetail,
    private val activity: ChatRoomActivity
): Observer<Resource<TopicInfo>> {
    override fun onChanged(it: Resource<TopicInfo>) {
        if (it.status == Status.SUCCESS) {
            if (UserSession.extraUserInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "extra_user_info", "")
                UserSession.extraUserInfo = MutableLiveData<UserInfo>().apply {
                    // A blank stored string leaves the LiveData empty, so userName below is null.
                    if (json.isNotBlank()) {
                        value = ApiService.fromJson(json, UserInfo::class.java)
                    }
                }
            }
            val userName = UserSession.extraUserInfo?.value?.name
            // Topic-type-two rooms use the chat wording with the name alone; other rooms also put
            // the room's display name into the message.
            val msg = if (rd.isTopicTypeTwo()) {
                activity.getString(R.string.share_invite_user_for_chat, userName)
            } else {
                activity.getString(R.string.share_invite_user_for_game, userName, rd.nameDisplay)
            }
            val dlg = ShareDialogFragment.newInstance(1001, msg, true, it.data, rd.roomId)
            dlg.show(activity.supportFragmentManager, "ShareDialog")
        }
    }
}
