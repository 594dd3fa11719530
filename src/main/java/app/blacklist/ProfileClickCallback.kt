/*
 * Item-click handler that calls MyActivity.start with the tapped blacklist user's id.
 */
package app.blacklist

import com.netease.gamechat.model.BlackListUserInfo
import com.netease.gamechat.ui.my.MyActivity
import com.netease.gamechat.ui.setting.BlackListActivity

class ProfileClickCallback(private val activity: BlackListActivity) : (BlackListUserInfo) -> Unit {
    override fun invoke(blackUserInfo: BlackListUserInfo) {
        MyActivity.start(activity, blackUserInfo.id)
    }

}
