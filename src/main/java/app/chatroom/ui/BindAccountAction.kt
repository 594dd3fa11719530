/*
 * A no-argument callback for the chat room's account-bind listener: it logs and reports an
 * analytics view event, then shows the game-account binding dialog for the current room's topic.
 */
package app.chatroom.ui

import unnamed.AccountBindSuccessAction
import app.common.util.AppLogger
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent

class BindAccountAction(val listener: ChatRoomActivity.AccountBindListener) : (() -> Unit){
    override fun invoke() {
        with(listener.activity) {
            AppLogger.info("[report event] eventId account_bind_window_view params null")
            MobclickAgent.onEvent(this, "account_bind_window_view")
            // The activity's room must be set, or the !! throws. Both success actions wrap this
            // same action, tagged 0 and 1.
            BindGameAccountDialog
                .newInstance(room!!.topicId, AccountBindSuccessAction(0, this@BindAccountAction), AccountBindSuccessAction(1, this@BindAccountAction))
                .show(supportFragmentManager, "bindGameAccountDialog")
        }
    }
}
