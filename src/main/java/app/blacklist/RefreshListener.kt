/*
 * Load-more listener that calls the activity's loadBlackList each time the list asks for more.
 */
package app.blacklist

import com.netease.gamechat.ui.setting.BlackListActivity
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class RefreshListener(private val activity: BlackListActivity) : SwipeRecyclerView.LoadMoreListener {
    override fun onLoadMore() {
        activity.loadBlackList()
    }
}
