package app.blacklist

import com.netease.gamechat.model.UpdateVersionInfo
import com.netease.gamechat.ui.setting.SettingActivity
import app.model.Resource

class UpdateCheckObserver(val activity: SettingActivity) : t0.o.o<Any> {
    /**
     * Unchecked cast: the observed value must be a Resource of UpdateVersionInfo. Only an
     * onSuccess handler is given.
     */
    override fun a(updateVersionInfo: Any) {
        (updateVersionInfo as Resource<UpdateVersionInfo>).handleResult(
            onSuccess = UpdateCheckCallback(this)
        )
    }
}
