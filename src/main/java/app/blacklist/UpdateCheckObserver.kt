/*
 * Casts each emitted value to Resource<UpdateVersionInfo> and hands success handling to
 * UpdateCheckCallback, which updates the settings version hint.
 */
package app.blacklist

import com.netease.gamechat.model.UpdateVersionInfo
import com.netease.gamechat.ui.setting.SettingActivity
import app.model.Resource
import androidx.lifecycle.Observer

class UpdateCheckObserver(val activity: SettingActivity) : Observer<Any> {
    override fun onChanged(updateVersionInfo: Any) {
        (updateVersionInfo as Resource<UpdateVersionInfo>).handleResult(
            onSuccess = UpdateCheckCallback(this)
        )
    }
}
