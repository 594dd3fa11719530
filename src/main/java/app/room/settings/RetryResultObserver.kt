package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import com.netease.gamechat.model.TopicInfo

/**
 * After a game account is bound from the settings sheet, the topic queried again brings the sheet
 * back to the settings page.
 */
class RetryResultObserver(val dialog: RoomSettingDialog) : Observer<Resource<TopicInfo>> {
    override fun onChanged(t: Resource<TopicInfo>) {
        t.handleResult(onSuccess = TopicInfoCallback(this))
    }
}
