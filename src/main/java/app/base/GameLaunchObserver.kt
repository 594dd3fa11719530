/*
 * Turns a launch-or-hide signal for the current chat room into action, after first asking the view
 * model to recheck the room's status. A true value logs an A/B analytics event and opens the
 * room's game: the first usable startUp entry, otherwise the download id's store listing in the
 * store app, then in a browser, and failing both a toast. A false value hides the chat room. Both
 * cases end by dismissing the countdown dialog and dropping the handler's pending messages whose
 * what is 0.
 */
package app.base

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Observer
import app.chatroom.ui.ChatRoomManager
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import com.netease.gamechat.R
import com.umeng.analytics.MobclickAgent

class GameLaunchObserver<T>(val activity: ChatRoomBaseActivity): Observer<T> {
    override fun onChanged(originT: T) {
        val launch = originT as Boolean
        val room = ChatRoomManager.currentRoom
        // With no current room nothing happens at all, not even the countdown cleanup below.
        if (room == null) {
            return
        }
        activity.chatRoomViewModel.checkRoomStatus(room.roomId)
        if (launch) {
            // A stored flag of 0, which is also the default when unset, reports the _a event, and
            // any other value reports _b.
            val flag = SharedPrefs.getPref(activity, "ab_test_flag", 0)
            AppLogger.info("ABTest flag:$flag");
            val letter = if (flag == 0) "a" else "b"
            if (letter == "a") {
                AppLogger.info("[report event] eventId room_game_launch_a params null")
                MobclickAgent.onEvent(activity, "room_game_launch_a")
            } else {
                AppLogger.info("[report event] eventId room_game_launch_b params null")
                MobclickAgent.onEvent(activity, "room_game_launch_b")
            }
            // This reads whatever status the view model holds at this point. When it is null no
            // launch is tried and only the countdown cleanup runs.
            val roomStatus = activity.chatRoomViewModel.roomStatus
            if (roomStatus != null) {
                AppLogger.info("startUp:" + roomStatus.startUp + " download:" + roomStatus.download)
                var isLaunch = false
                // Entries are tried in order, and the first one that starts an activity ends the
                // loop. For example, with two entries where the first is neither installed nor
                // resolvable as a URI, the second one is used.
                for (pkgName in roomStatus.startUp) {
                    val intent = activity.packageManager.getLaunchIntentForPackage(pkgName)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    } else {
                        // An entry that is not an installed package is tried as a URI and skipped
                        // when no activity can handle it.
                        var intent = Intent(Intent.ACTION_VIEW, Uri.parse(pkgName))
                        var list = activity.packageManager.queryIntentActivities(intent, 0)
                        if (list.isEmpty())
                            continue
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                    isLaunch = true
                    break
                }
                if (!isLaunch) {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=${roomStatus.download}")
                    )
                    intent.setPackage("com.android.vending")
                    val list = activity.packageManager.queryIntentActivities(intent, 0)
                    if (list.isEmpty()) {
                        val browserIntent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${roomStatus.download}")
                        )
                        val browserList = activity.packageManager.queryIntentActivities(browserIntent, 0)
                        if (browserList.isEmpty()) {
                            val text = activity.getString(R.string.not_install_game)
                            activity.showToast(text)
                        } else {
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.startActivity(browserIntent)
                        }
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity.startActivity(intent)
                    }
                }
            }
            activity.countdownDialog?.dismiss()
            activity.countdownDialog = null
            activity.countdownHandler.removeMessages(0)
        } else {
            activity.onChatRoomHidden()
            activity.countdownDialog?.dismiss()
            activity.countdownDialog = null
            activity.countdownHandler.removeMessages(0)
        }
    }
}
