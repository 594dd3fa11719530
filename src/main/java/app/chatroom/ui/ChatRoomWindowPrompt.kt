/*
 * Shows a confirm dialog inviting the user to open the mic, after logging and reporting a view
 * event. Both buttons get an OpenMicDialogAction that carries the prompt and a position: 0 for
 * join, 1 for cancel. Join stores a mic volume of 100, then either refreshes the mic icon or,
 * without record-audio permission, sets the view model's mic permission event.
 */
package app.chatroom.ui

import app.common.util.AppLogger
import app.common.util.SharedPrefs
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.umeng.analytics.MobclickAgent

class ChatRoomWindowPrompt(val activity: ChatRoomActivity) : Runnable {

    override fun run() {
        AppLogger.info("[report event] eventId room_window_view_b params null")
        MobclickAgent.onEvent(activity, "room_window_view_b")
        ConfirmDialog(
            activity, "", activity.getString(R.string.room_master_invite_open_mic),
            activity.getString(R.string.join), OpenMicDialogAction(position = 0, prompt = this),
            activity.getString(R.string.cancel), OpenMicDialogAction(position = 1, prompt = this)
        ).show()
    }

    /**
     * 打开麦位弹窗点击事件
     */
    class OpenMicDialogAction(private val position: Int, private val prompt: ChatRoomWindowPrompt) :
        Function0<Unit> {

        private fun doOpenMic() {
            AppLogger.info("[report event] eventId room_window_open_click_b params null")
            MobclickAgent.onEvent(prompt.activity, "room_window_open_click_b")
            // The volume is written before the permission check, so the icon below comes from the
            // value just stored. The icon shows muted only when that value reads 0.
            SharedPrefs.putPref(prompt.activity, "mic_volume", 100)
            if (prompt.activity.hasRecordAudioPermission()) {
                val muted = SharedPrefs.getPref(
                    prompt.activity, "mic_volume", 100
                ) == 0
                prompt.activity.updateMicIcon(muted)
            } else {
                prompt.activity.chatRoomViewModel.micPermissionEvent.value = null
            }
        }

        private fun doCancel() {
            AppLogger.info("[report event] eventId room_window_cancel_click_b params null")
            MobclickAgent.onEvent(prompt.activity, "room_window_cancel_click_b")
        }

        override fun invoke() {
            when (position) {
                0 -> {
                    doOpenMic()
                }
                1 -> {
                    doCancel()
                }
                else -> {
                    // Only positions 0 and 1 are built by run; any other value throws.
                    throw NullPointerException()
                }
            }
        }
    }
}
