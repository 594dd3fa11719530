package app.room.topic

import android.view.View
import com.netease.gamechat.ui.hall.CreateRoomActivity

class CreateRoomClickListener(
    private val fragment: RoomListView,
    start: Int,
    top: Int,
    end: Int,
    bottom: Int
) : p.i.a.f.a(start, top, end, bottom) {

    /**
     * Opens CreateRoomActivity for this fragment's topicId.
     */
    override fun a(v: View) {
        CreateRoomActivity.start(
            fragment.activity,
            fragment.topicId
        )
    }
}
