/*
 * Handles a tap on the user card's avatar. It reports a user_head_click analytics event with path
 * 用户卡片, opens MyActivity for the card's user and closes the dialog.
 */
package app.chatroom.ui

import android.view.View
import app.common.util.AppLogger
import com.netease.gamechat.ui.my.MyActivity
import com.umeng.analytics.MobclickAgent

class ProfileHeadClickHandler(private val dialog: UserCardDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val context = view.context
        val params = hashMapOf<String, Any>("path" to "用户卡片")
        AppLogger.info("[report event] eventId user_head_click params $params")
        MobclickAgent.onEventObject(context, "user_head_click", params)

        MyActivity.start(context, dialog.viewModel.userInfo.id)
        dialog.dismiss()
    }
}
