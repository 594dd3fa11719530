/*
 * Opens the chat screen's action sheet with rows labelled by the clear_chat_history,
 * report_and_black_user and black_user strings. ActionSheetItemClick handles the taps.
 */
package app.room.settings

import android.view.View
import app.chat.attachment.UserInfo2
import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity

class MoreMenuClick(
    val activity: ChatActivity,
    val user: UserInfo2?
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Row order must match indexes 0, 1 and 2 in ActionSheetItemClick, which receives only the
        // index.
        val menuItems = arrayListOf(
            ActionSheetItem(activity.getString(R.string.clear_chat_history), false),
            ActionSheetItem(activity.getString(R.string.report_and_black_user), false),
            ActionSheetItem(activity.getString(R.string.black_user), false)
        )
        // The handler reads activity and user back from this instance.
        ActionSheetDialog.newInstance(menuItems, ActionSheetItemClick(this))
            .show(activity.supportFragmentManager, "actionSheet")
    }
}
