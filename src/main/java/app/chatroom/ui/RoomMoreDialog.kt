/*
 * Builds a top-anchored grid dialog of three room actions and routes each tap back to the caller's
 * callbacks. The first item depends on isOwner: room settings for owners, report room otherwise.
 * Invite and exit follow it. RoomMoreClickHandler maps the tapped position back to that same
 * order, so the list order and the when branches must change together.
 */
package app.chatroom.ui

import com.netease.gamechat.api.ApiService
import android.app.Activity
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatroom.adapter.OperationAdapter
import app.common.util.AppLogger
import app.model.Operation
import com.netease.gamechat.R
import com.umeng.analytics.MobclickAgent

class RoomMoreDialog(
    private val activity: Activity,
    private val isOwner: Boolean,
    private val inviteCallback: () -> Unit,
    private val exitTeamCallback: () -> Unit,
    private val roomSettingCallback: () -> Unit,
    private val reportRoomCallback: () -> Unit
) : AppCompatDialog(activity, R.style.RoomOperationDialog) {

    private inner class RoomMoreClickHandler : Function1<Int, Unit> {
        override fun invoke(position: Int) {
            // The dialog closes before any callback runs, including for positions outside 0 to 2,
            // which do nothing else.
            dismiss()
            when (position) {
                0 -> {
                    if (isOwner) {
                        AppLogger.info("[report event] eventId vcroom_setting_click params null")
                        MobclickAgent.onEvent(activity, "vcroom_setting_click")
                        roomSettingCallback()
                    } else {
                        reportRoomCallback()
                    }
                }
                1 -> inviteCallback()
                2 -> {
                    AppLogger.info("[report event] eventId vcroom_leave_room_click params null")
                    MobclickAgent.onEvent(activity, "vcroom_leave_room_click")
                    exitTeamCallback()
                }
            }
        }
    }

    init {
        setContentView(R.layout.dialog_room_more)
        // A dim amount of 0 leaves the room behind the dialog undarkened.
        window?.setDimAmount(0f)
        // Three columns fit all three operations in a single row.
        findViewById<RecyclerView>(R.id.moreList)!!.layoutManager = GridLayoutManager(activity, 3)
        val operations = mutableListOf<Operation>()
        if (isOwner) operations.add(
            Operation(
                R.drawable.ic_setting, context.getString(R.string.room_setting)
            )
        )
        else operations.add(Operation(R.drawable.ic_report, context.getString(R.string.report_room)))
        operations.add(Operation(R.drawable.ic_share, context.getString(R.string.invite_friend)))
        operations.add(Operation(R.drawable.ic_exit, context.getString(R.string.exit_room)))
        findViewById<RecyclerView>(R.id.moreList)!!.adapter = OperationAdapter(operations, RoomMoreClickHandler())
        // Places the dialog 48dp, converted to pixels, below the top edge and centres it
        // horizontally.
        window?.attributes?.let {
            it.y = ApiService.dp2px(activity, 48)
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        }
    }
}
