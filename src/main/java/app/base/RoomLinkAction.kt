/*
 * Callback that has the host recheck the detail's room status, and does nothing when roomId is
 * null.
 */
package app.base

import com.netease.gamechat.model.RoomDetail

class RoomLinkAction(val host: ChatRoomBaseActivity, val detail: RoomDetail) : Function0<Unit> {
    override fun invoke() {
        detail.roomId?.let {
            host.chatRoomViewModel.checkRoomStatus(it)
        }
    }
}
