/*
 * Copies the room's id and agora uid to the clipboard on two lines; for roomId 42 and agoraUid 7
 * the text is id:42, then uid:7.
 */
package app.chatroom.ui

import android.content.Context
import app.common.util.ClipboardHelper
import com.netease.gamechat.model.RoomDetail

class ReportRoomInfoAction(
    private val owner: Context,
    private val room: RoomDetail
) : () -> Unit {
    override fun invoke() {
        ClipboardHelper.copyToClipboard(
            owner,
            StringBuilder()
                .append("id:")
                .append(room.roomId)
                .append("\nuid:")
                .append(room.agoraUid)
                .toString()
        )
    }
}
