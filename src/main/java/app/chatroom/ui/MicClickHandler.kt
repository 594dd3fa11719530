/*
 * Handles a tap on a mic seat. For a seat with status 0, it checks the room lock: when the lock
 * value is 0, it fetches the topic and observes it with ShareInviteObserver2; otherwise the owner
 * gets the unlock dialog and other users get an informational ConfirmDialog. For any other status,
 * the seat's member card opens.
 */
package app.chatroom.ui

import com.netease.gamechat.R
import com.netease.gamechat.im.model.MicInfo
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent
import app.common.util.AppLogger
import app.room.widget.ConfirmDialog

class MicClickHandler(val activity: ChatRoomActivity,
                      val detail: RoomDetail) :
    (MicInfo) -> Unit {
    override fun invoke(mic: MicInfo) {
        if (mic.status == 0) {
            // handle lock
            val lockStatus = activity.chatRoomViewModel.roomLockLiveData.value
            // A lock value that is still unset is null, which does not equal 0, so it takes the
            // locked branch.
            if (lockStatus == 0) {
                activity.chatRoomViewModel.getTopic(detail.topicId)
                    .observe(activity, ShareInviteObserver2(this))
            } else {
                if (detail.isOwner()) {
                    activity.showUnlockDialog(activity)
                } else {
                    val title = activity.getString(R.string.room_locking_title)
                    val content = activity.getString(R.string.room_locking_invite_tips)
                    val rightStr = activity.getString(R.string.i_known)
                    ConfirmDialog(activity, title, content, rightStr).show()
                }
            }
        } else {
            val pigeonId = mic.member?.pigeonId
            // An occupied seat without a member or pigeonId does nothing, sending neither the
            // event nor the card.
            if (pigeonId != null) {
                val params = mapOf("path" to "房间聊天")
                AppLogger.info("[report event] eventId user_head_click params $params")
                MobclickAgent.onEventObject(activity, "user_head_click", params)
                UserCardDialog.newInstance(pigeonId).show(activity.supportFragmentManager, "personalInfoCard")
            }
        }
    }
}
