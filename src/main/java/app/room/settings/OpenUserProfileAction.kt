/*
 * Click handler for search results that opens MyActivity for the clicked user's id, started from
 * the search activity itself.
 */
package app.room.settings

import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.message.SearchActivity
import com.netease.gamechat.ui.my.MyActivity

class OpenUserProfileAction(private val activity: SearchActivity) : Function2<UserInfo, Int, Unit> {

    override fun invoke(user: UserInfo, position: Int) {
        MyActivity.Companion.start(activity, user.id)
    }
}
