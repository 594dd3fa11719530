/*
 * Matches the mic list to the room's size: it returns early if the sizes already match; otherwise
 * it refetches, resizes and signals the mic status while holding the exit mutex.
 */
package app.chatroom.ui

import com.netease.gamechat.model.RoomDetail
import kotlinx.coroutines.sync.withLock

class RoomSyncCoroutine2(val detail: RoomDetail) {
    suspend operator fun invoke() {
        if (MicManager.micList.size == detail.size) {
            return
        }
        ChatRoomManager.exitMutex.withLock {
            MicManager.fetchMicInfoList()
            MicManager.resizeMicList(detail.size)
            ChatRoomManager.micStatusLiveData.value = true
        }
    }
}
