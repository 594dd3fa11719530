/*
 * Resizes the mic list to the room's size while holding the exit mutex; it returns early when the
 * sizes already match.
 */
package app.chatroom.ui

import com.netease.gamechat.model.RoomDetail
import kotlinx.coroutines.sync.withLock

suspend fun syncRoomMembers(detail: RoomDetail) {
    if (MicManager.micList.size == detail.size) return
    ChatRoomManager.exitMutex.withLock {
        MicManager.fetchMicInfoList()
        MicManager.resizeMicList(detail.size)
        ChatRoomManager.micStatusLiveData.value = true
    }
}
