/*
 * Acts as a click handler, a function from View, for the kick-out action on a user card. It logs
 * and reports the click event, then shows a one-item action sheet whose choice is handled by
 * UserCardLoadAction with the same fragment and room detail.
 */
package app.chatroom.ui

import android.os.Bundle
import android.view.View
import app.common.util.AppLogger
import app.room.widget.ActionSheetDialog
import app.room.widget.ActionSheetItem
import com.netease.gamechat.R
import com.netease.gamechat.model.RoomDetail
import com.umeng.analytics.MobclickAgent

internal class KickOutClickListener(
    private val roomDetail: RoomDetail,
    private val fragment: UserCardDialog
) : (View) -> Unit {
    override fun invoke(v: View) {
        val context = fragment.requireContext()
        AppLogger.info("[report event] eventId kick_out_click params null")
        MobclickAgent.onEvent(context, "kick_out_click")
        // The single entry is flagged as a warning item.
        val items =
            arrayListOf(ActionSheetItem(fragment.getString(R.string.dialog_kick_room), isWarnItem = true))

        val dialog = ActionSheetDialog()
        dialog.arguments = Bundle().apply { putParcelableArrayList("items", items) }
        dialog.onConfirm = null
        dialog.itemClickCallback = UserCardLoadAction(fragment, roomDetail)
        // Shown through childFragmentManager, so the sheet belongs to the user card fragment
        // rather than its activity.
        dialog.show(fragment.childFragmentManager, null)
    }
}
