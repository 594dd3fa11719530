package app.room.settings

import app.model.Resource
import app.model.Status
import com.netease.gamechat.ui.message.ChatActivity
import androidx.lifecycle.Observer

class RefreshObserver<T>(
    @JvmField val enterObserver: RoomEnterObserver
): Observer<T> {
    override fun onChanged(r: T) {
        val data = r as Resource<Boolean>
        // Any status other than SUCCESS leaves the activity untouched; reload runs before
        // refreshViews.
        if (data.status == Status.SUCCESS) {
            // the last argument is the default-argument mask
            ChatActivity.reload(enterObserver.activity, false, 1)
            enterObserver.activity.refreshViews()
        }
    }
}
