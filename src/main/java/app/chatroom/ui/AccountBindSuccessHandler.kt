/*
 * Callback run after an account is bound: it refreshes the owner activity's room members, logs the
 * event, then reports "account_bind_success" to analytics.
 */
package app.chatroom.ui

import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent
import app.common.util.AppLogger

class AccountBindSuccessHandler(
    private val owner: ShowBindDialogAction) : () -> Unit {
    override fun invoke() {
        owner.activity.refreshRoomMembers()
        AppLogger.info("[report event] eventId account_bind_success params null")
        MobclickAgent.onEvent(owner.activity, "account_bind_success")
    }
}
