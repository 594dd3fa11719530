/*
 * A touchable text span that, when clicked, opens the room-creation screen for the list fragment's
 * current topic, using the fragment's activity as the context.
 */
package app.room.topic

import android.view.View
import com.netease.gamechat.ui.hall.CreateRoomActivity
import com.qmuiteam.qmui.span.QMUITouchableSpan

class CreateRoomClickListener(
    private val fragment: RoomListView,
    start: Int,
    top: Int,
    end: Int,
    bottom: Int
) : QMUITouchableSpan(start, top, end, bottom) {

    override fun onSpanClick(v: View) {
        CreateRoomActivity.start(
            fragment.activity,
            fragment.topicId
        )
    }
}
