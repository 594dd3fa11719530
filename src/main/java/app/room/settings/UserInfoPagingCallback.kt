/*
 * Turns PagedList boundary events into one lambda: null means the list loaded with zero items, a
 * UserInfo is the item loaded at the end, and loads at the front are ignored.
 */
package app.room.settings

import androidx.paging.PagedList
import com.netease.gamechat.model.UserInfo

class UserInfoPagingCallback(private val callback: (item: UserInfo?) -> Unit) :
    PagedList.BoundaryCallback<UserInfo>() {
    override fun onZeroItemsLoaded() {
        callback(null)
    }

    override fun onItemAtEndLoaded(itemAtEnd: UserInfo) {
        callback(itemAtEnd)
    }

    override fun onItemAtFrontLoaded(itemAtFront: UserInfo) {
        //ignore
    }
}
