/*
 * Item click handler that opens MyActivity for the clicked user's id, started from the fragment's
 * context.
 */
package app.room.settings

import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.my.MyActivity

class OpenMyProfileAction(private val fragment: WatchingFragment) :
    Function2<UserInfo, Int, Unit> {
    override fun invoke(userInfo: UserInfo, position: Int) {
        MyActivity.Companion.start(fragment.requireContext(), userInfo.id)
    }
}
