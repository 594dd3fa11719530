/*
 * Reports the bind-window view event, then shows the game-account bind dialog for the room's
 * topic, with a success handler built from this action and NoOpAction as the second callback.
 */
package app.chatroom.ui

import app.common.util.AppLogger
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent

class ShowBindDialogAction(val activity: ChatRoomActivity, val detail: RoomDetail): () -> Unit {
    override fun invoke() {
        AppLogger.info("[report event] eventId account_bind_window_view params null")
        MobclickAgent.onEvent(activity, "account_bind_window_view")
        BindGameAccountDialog.newInstance(
            detail.topicId,
            AccountBindSuccessHandler(this), NoOpAction)
            .show(activity.supportFragmentManager, "bindGameAccountDialog")
    }

}
