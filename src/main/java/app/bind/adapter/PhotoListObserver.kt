package app.bind.adapter

import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity
import androidx.lifecycle.Observer

class PhotoListObserver<T>(val activity: EditPersonalPhotoActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val userInfo = t as UserInfo
        // A null photo list keeps the current list, but setup still runs.
        userInfo.photos?.let {
            EditPersonalPhotoActivity.getViewModel(activity).photoList().clear()
            EditPersonalPhotoActivity.getViewModel(activity).photoList().addAll(0, it)
        }
        activity.setupPhotoList()
    }

}
