/*
 * Applies one fetched blacklist page. It stores the returned cursor and advances the page index
 * only when users came back. It then either shows the empty hint, or appends the users, notifies
 * the list and sets whether load-more can continue. It changes the view model's shared page, so
 * each result must be handled before the next request is built.
 */
package app.blacklist

import android.view.View
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.model.BlackListInfo
import com.netease.gamechat.ui.setting.BlackListActivity
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class BlackListInfoCallback(private val owner: BlackListActivity.BlackListObserver) :
    (BlackListInfo) -> Unit {

    override fun invoke(blackListInfo: BlackListInfo) {
        val viewModel = owner.activity.mViewModel
        viewModel.page.cursor = blackListInfo.page.cursor
        // Only move on to the next page when this one returned users
        if (blackListInfo.users.isNotEmpty()) {
            viewModel.page.index = viewModel.page.index?.plus(1)
        }
        // The hint shows only while nothing is listed.
        if (blackListInfo.users.isEmpty() && viewModel.blackList.isEmpty()) {
            owner.activity.findViewById<TextView>(R.id.tvEmptyHint).visibility =
                View.VISIBLE
        } else {
            if (owner.activity.findViewById<TextView>(R.id.tvEmptyHint).getVisibility() == View.VISIBLE) {
                owner.activity.findViewById<TextView>(R.id.tvEmptyHint).visibility =
                    View.GONE
            }
            viewModel.blackList.addAll(blackListInfo.users)
            val listView = owner.activity.findViewById<SwipeRecyclerView>(R.id.rvBlackNames)
            listView.adapter?.run {
                // The users were appended first, so when the adapter reads viewModel.blackList,
                // itemCount already includes them. With 15 old and 15 new users, the start is 30 -
                // 15 = 15 and the count is 15.
                notifyItemRangeInserted(itemCount - blackListInfo.users.size, blackListInfo.users.size)
            }
            // An empty page ends load-more; a non-empty page allows another load.
            listView.loadMoreFinish(blackListInfo.users.isEmpty(), blackListInfo.users.isNotEmpty())
        }
    }
}
