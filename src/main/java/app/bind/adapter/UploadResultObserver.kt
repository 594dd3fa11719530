package app.bind.adapter

import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.my.EditPersonalPhotoActivity
import com.umeng.analytics.MobclickAgent
import app.base.showFailToast
import app.base.showSucceedToast
import app.common.util.AppLogger
import app.login.UserSession
import app.model.Resource
import app.model.Status
import androidx.lifecycle.Observer

class UploadResultObserver<T>(val activity: EditPersonalPhotoActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // Only the Resource type is checked at runtime; a wrong payload type inside it fails
        // later.
        t as Resource<UserInfo>
        when (t.status) {
            Status.SUCCESS -> {
                AppLogger.info("[report event] eventId profile_photo_upload params null")
                MobclickAgent.onEvent(activity, "profile_photo_upload")
                val pair = UserSession.extraUserInfo
                val userInfo = pair?.value
                // The local extra user info is updated only if one is already stored.
                if (userInfo != null) {
                    userInfo.photos = t.data?.photos
                    UserSession.saveExtraUserInfo(userInfo)
                }
                activity.showSucceedToast(activity.getString(R.string.save_success))
                activity.dismissLoadingDialog()
                // Only success closes the screen; on error it stays open with the dialog
                // dismissed.
                activity.finish()
            }
            Status.ERROR -> {
                activity.showFailToast(activity.getString(R.string.upload_fail))
                activity.dismissLoadingDialog()
            }
            else -> {}
        }
    }

}
