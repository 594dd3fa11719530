package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R

class LoadingStateObserver<T>(private val host: RoomLoadObserver) : Observer<T> {

    override fun onChanged(value: T) {
        // Throws ClassCastException if the observed value is not a Resource.
        val resource = value as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                host.owner.loadingDialog3.dismiss()
                host.owner.dismiss()
                host.owner.showSucceedToast(host.owner.getString(R.string.removed_room))
            }
            Status.LOADING -> {
                host.owner.loadingDialog3.show()
            }
            Status.ERROR -> {
                host.owner.loadingDialog3.dismiss()
                // An error with a null message hides the loader without showing any toast.
                resource.message?.let {
                    host.owner.showFailToast(it)
                }
            }
        }
    }
}
