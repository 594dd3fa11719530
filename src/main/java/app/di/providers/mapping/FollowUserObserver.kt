/*
 * Reacts to each update of a follow-user request. On success it switches MainActivity to the home
 * tab, refreshes cached and chat-room state for the user and confirms with a toast. On error it
 * shows a message chosen by the error code.
 */
package app.di.providers.mapping

import androidx.lifecycle.Observer
import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.common.util.ClipboardHelper
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.model.Resource
import app.model.Status
import app.util.text.StringHelper
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.netease.gamechat.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus

class FollowUserObserver<T>(
        private val activity: MainActivity,
        private val userId: String
) : Observer<T> {
    override fun onChanged(resource: T) {

        // Cleared on every emission, loading ones included, so the stored uid is consumed by the
        // first update.
        SharedPrefs.putPref(AppInjector.app, "dynamic_link_uid", "")

        // T must be a Resource at runtime, or this cast throws.
        val status = (resource as Resource<*>).status
        if (status == Status.SUCCESS) {
            activity.selectHomeTab()
            val findByUserId = UserInfoCache.findByUserId(userId)
            findByUserId?.let {
                AppLogger.debug("jalnolia accid : ${it.account}")
                UserInfoCache.updateStatus(it.account)
            }

            ChatRoomManager.updateMemberMute(userId, true)

            StringHelper.postEvent(2, null, EventBus.getDefault())
            activity.showSuccessToast(activity.getString(R.string.share_follow_user_success))
        } else if (status == Status.ERROR) {

            // Code 7001 gets the share_follow_user_already message; any other error also copies
            // the user id to the clipboard.
            if (resource.code == 7001){

                activity.showToast(activity.getString(R.string.share_follow_user_already))

            }else{
                activity.showInfoToast(activity.getString(R.string.share_follow_user_error))
                ClipboardHelper.copyToClipboard(activity, userId, "", false)
            }
        }
    }

}
