package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.im.model.StartGame
import com.netease.gamechat.model.RoomDetail

/**
 * The voice room the user is in, and the room signals every screen observes.
 */
object ChatRoomManager {
    /**
     * Null while the user is in no room.
     */
    var currentRoom: RoomDetail? = null

    /**
     * Any emission means the room was closed.
     */
    val roomStateLiveData = MutableLiveData<Any?>()

    /**
     * Emits the game start announced in the mic queue.
     */
    val micQueueLiveData = MutableLiveData<StartGame?>()

    /**
     * true when the game is launched, false when the start is called off.
     */
    val micLockLiveData = MutableLiveData<Boolean>()

    val roomLockLiveData = MutableLiveData<Boolean>()

    val micStatusLiveData = MutableLiveData<Boolean>()
}
