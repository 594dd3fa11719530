/*
 * Starts the countdown when a StartGame event arrives. It aligns the activity's countdownSeconds
 * and countdownHandler with the time already passed since the start, and opens a StartGameDialog
 * with a copy of the mic list.
 */
package app.base

import androidx.lifecycle.Observer
import com.netease.gamechat.im.model.StartGame
import app.chatroom.ui.StartGameDialog
import app.chatroom.ui.ChatRoomManager
import app.chatroom.ui.MicManager

class GameStartObserver<T>(private val activity: ChatRoomBaseActivity) : Observer<T> {
    override fun onChanged(t: T) {
        (t as StartGame?)?.let {
            val room = ChatRoomManager.currentRoom ?: return
            activity.run {
                chatRoomViewModel.checkRoomStatus(room.roomId)
                // Elapsed time is in milliseconds. For example, 3400 gives countdownSeconds 3 and
                // a first tick after 600 ms, so later ticks land on whole seconds. At 25 or more,
                // no tick or dialog is started.
                val elapsed = ChatRoomManager.stayTime - it.begin
                countdownSeconds = elapsed / 1000
                if (countdownSeconds < 25) {
                    countdownHandler.sendEmptyMessageDelayed(0, 1000 - elapsed % 1000)
                    if (chatRoomViewModel.getMicInfoList().size > 1) {
                        countdownDialog =
                            StartGameDialog(
                                activity,
                                room.roomId,
                                chatRoomViewModel,
                                it.starterId == MicManager.currentMember?.pigeonId,
                                it.starterNick,
                                it.starterId,
                                ArrayList(chatRoomViewModel.getMicInfoList()))
                        countdownDialog?.show()
                    }
                }
            }
        }
    }
}
