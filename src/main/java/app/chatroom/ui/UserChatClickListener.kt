/*
 * Handles the chat tap on the user card by reporting a user_chat_click analytics event with the
 * card path, opening ChatActivity for the shown user's accId, then dismissing the card.
 */
package app.chatroom.ui

import android.view.View
import app.util.text.StringHelper
import com.netease.gamechat.ui.message.ChatActivity
import com.umeng.analytics.MobclickAgent

class UserChatClickListener(private val fragment: UserCardDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = fragment.requireContext()
        val eventId = "user_chat_click"
        val path = "用户卡片"
        val params = StringHelper.buildContextMap(context, "requireContext()", "path", path, context, "context", eventId, "eventId")
        StringHelper.logMap("[report event] eventId ", eventId, " params ", params)
        MobclickAgent.onEventObject(context, eventId, params as Map<String, Any?>)
        // requireActivity throws if the fragment is detached, so the activity is taken before the
        // dismiss below.
        val activity = fragment.requireActivity()
        ChatActivity.start(activity, fragment.viewModel.userInfo.accId)
        fragment.dismiss()
    }
}
