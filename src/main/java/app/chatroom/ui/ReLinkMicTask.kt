/*
 * Re-enters the current room after a network drop, then puts the user back on the mic. The
 * server's room replaces the stored one, and null is posted to roomInfoLiveData first when the two
 * differ. A business error shows the break-link dialog and exits the room, while other errors are
 * only logged.
 */
package app.chatroom.ui

import app.di.AppInjector
import app.common.util.AppLogger
import com.netease.gamechat.api.BusinessErrorException

internal class ReLinkMicTask {

    suspend operator fun invoke() {
        try {
            val currentRoom = ChatRoomManager.currentRoom ?: return

            AppLogger.info("聊天室断网重连中...")

            val roomResult =
                ChatRoomManager.apiService.enterRoom(currentRoom.roomId).await().data ?: return

            val reLinkRoom = roomResult.room ?: return

            // This check must run before the assignment below; in the other order the rooms would
            // always be equal and the refresh signal would never be sent.
            if (ChatRoomManager.currentRoom != reLinkRoom) {
                // 房间信息不一致时需要刷新房间信息
                AppLogger.info("房间信息改变，刷新房间信息...")
                ChatRoomManager.roomInfoLiveData.postValue(null)
            }
            // 更新最新房间信息
            ChatRoomManager.currentRoom = reLinkRoom

            MicManager.currentMember = ChatRoomManager.buildMemberInfo(
                reLinkRoom.agoraUid,
                ChatRoomManager.getSelfMemberField(reLinkRoom),
                ChatRoomManager.getMemberEnterTime(reLinkRoom)
            )

            MicManager.linkMic()

            AppLogger.info("断网重连，重新上麦...")
        } catch (e: Exception) {
            AppLogger.info("relink room error: ${e.message}")

            if (e is BusinessErrorException) {
                AppInjector.topActivity()?.let { topAct ->
                    ChatRoomManager.showBreakLinkDialog(topAct)
                }
                ChatRoomManager.exitRoom(true)
            }
        }
    }
}
