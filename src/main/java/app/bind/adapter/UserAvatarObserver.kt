package app.bind.adapter

import androidx.lifecycle.Observer
import app.login.UserSession
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.EditingUserInfoActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class UserAvatarObserver(
    private val activity: EditingUserInfoActivity
) : Observer<String> {

    override fun onChanged(it: String?) {
        // A null avatar leaves both the image and the finish button untouched.
        if (it != null) {
            val imageLoader = activity.imageLoader
            val view = activity.getViewById(R.id.ivUserAvatar) as QMUIRadiusImageView
            imageLoader.display(it, view)
            // The finish button is refreshed only when the new value differs from the current
            // session user's avatar.
            if (it != UserSession.extraUserInfo?.value?.avatar) {
                activity.updateFinishButton()
            }
        }
    }
}
