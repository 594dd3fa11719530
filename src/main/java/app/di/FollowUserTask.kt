/*
 * Follows a user through the API and reports the outcome to the user. On success it switches
 * MainActivity to its home tab if that is on top, refreshes cached status and chat-room mute for
 * the user, posts a CommonEvent and shows a success toast; failures show an already-followed or
 * error toast instead.
 */
package app.di

import app.base.DefaultToaster
import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.common.util.ClipboardHelper
import app.common.util.CommonEvent
import app.jalnolia.UserInfoCache
import com.netease.gamechat.R
import com.netease.gamechat.api.BusinessErrorException
import com.netease.gamechat.ui.main.MainActivity
import org.greenrobot.eventbus.EventBus

suspend fun followUserTask(userId: String) {
    val app = AppInjector.appOf()
    try {
        // await throws on a failed call, so everything after it runs only on success.
        app.apiService.followUser(userId).await()
        val activity = AppInjector.topActivity()
        if (activity is MainActivity) {
            activity.selectHomeTab()
        }
        UserInfoCache.findByUserId(userId)?.let {
            AppLogger.debug("jalnolia accid : " + it.account)
            UserInfoCache.updateStatus(it.account)
        }
        ChatRoomManager.updateMemberMute(userId, true)
        EventBus.getDefault().post(CommonEvent(2, null))
        DefaultToaster(AppInjector.app)
            .show(app.getString(R.string.share_follow_user_success), R.drawable.ic_tips_succeed)
    } catch (e: BusinessErrorException) {
        // 7001: the user is already followed
        if (e.errorCode == 7001) {
            DefaultToaster(AppInjector.app)
                .show(app.getString(R.string.share_follow_user_already), null)
        } else {
            // Every failure other than code 7001 copies the user id to the clipboard before
            // showing the error toast.
            ClipboardHelper.copyToClipboard(app, userId, "", false)
            DefaultToaster(AppInjector.app)
                .show(app.getString(R.string.share_follow_user_error), R.drawable.ic_tips_inform)
            AppLogger.debug("dynamic link follow fail : ${e.message}")
        }
    } catch (e: Exception) {
        ClipboardHelper.copyToClipboard(app, userId, "", false)
        DefaultToaster(AppInjector.app)
            .show(app.getString(R.string.share_follow_user_error), R.drawable.ic_tips_inform)
        AppLogger.debug("dynamic link follow fail : ${e.message}")
    }
}
