/*
 * Ignores the selected value and passes a new logout action to the activity's closeChatRoom.
 */
package app.blacklist

import com.netease.gamechat.ui.setting.SettingActivity

class ItemSelectHandler(val activity: SettingActivity) : Function1<Int, Unit> {
    override fun invoke(state: Int) {
        activity.closeChatRoom(ObserveLogoutAction(this))
    }
}
