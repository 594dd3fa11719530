/*
 * Handles a tap on a row of the chat action sheet that MoreMenuClick builds, choosing the action
 * by row index. Row 0 clears the P2P history with the peer through the NIM message service and
 * removes every MessageItem from the chat list. Row 1 opens ReportActivity for the peer. Row 2
 * shows a confirmation whose confirm runs OpenPrivateChatAction, and logs a black_click analytics
 * event. Any other index does nothing.
 */
package app.room.settings

import app.chat.item.MessageItem
import app.common.util.AppLogger
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.ReportActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class ActionSheetItemClick(val parent: MoreMenuClick) : (Int) -> Unit {
    override fun invoke(index: Int) {
        when (index) {
            0 -> {
                NIMClient.getService(MsgService::class.java)
                    .clearChattingHistory(parent.activity.accId, SessionTypeEnum.P2P)
                val msgAdapter = parent.activity.msgAdapter
                // Removing through the iterator lets rows be dropped while walking the list;
                // entries that are not MessageItem stay.
                val iterator = msgAdapter.items.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item is MessageItem) {
                        iterator.remove()
                    }
                }
                // A full refresh is used because the removed rows can be scattered through the
                // list.
                msgAdapter.notifyDataSetChanged()
                parent.activity.showToast(parent.activity.getString(R.string.clear_chat_history_succ))
            }
            1 -> {
                // With no user or no userId the row does nothing.
                val peerUid = parent.user?.userId
                peerUid?.let {
                    ReportActivity.start(
                        parent.activity,
                        peerUid,
                        requestCode = 1002,
                        isAndPullBlack = true
                    )
                }
            }
            2 -> {
                parent.activity.let { activity ->
                    ConfirmDialog(
                        activity,
                        null,
                        messageText = activity.getString(R.string.pull_black_dialog_msg_hint),
                        confirmBtnText = activity.getString(R.string.confirm),
                        cancelBtnText = activity.getString(R.string.cancel),
                        onConfirm = OpenPrivateChatAction(this)
                    ).show()
                    // The analytics event is sent as soon as the dialog is shown, before the user
                    // confirms or cancels.
                    val params = HashMap<String, Any>()
                    params["path"] = "聊天页"
                    AppLogger.debug("[report event] eventId black_click params $params")
                    MobclickAgent.onEventObject(activity, "black_click", params)
                }
            }
        }
    }
}
