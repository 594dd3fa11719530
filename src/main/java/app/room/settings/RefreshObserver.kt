package app.room.settings

import app.model.Resource
import app.model.Status
import androidx.lifecycle.Observer

class RefreshObserver<T>(
    @JvmField val enterObserver: RoomEnterObserver<*>
): Observer<T> {
    override fun onChanged(r: T) {
        val data = r as Resource<Boolean>
        // Any status other than SUCCESS leaves the activity untouched; the game entry is updated
        // before refreshViews.
        if (data.status == Status.SUCCESS) {
            enterObserver.activity.updateGameEntry()
            enterObserver.activity.refreshViews()
        }
    }
}
