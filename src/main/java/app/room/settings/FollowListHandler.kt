/*
 * Applies one page of the follow list to LaunchGroupChatDialog. A non-empty page is appended to
 * viewModel.users, the page cursor is stored and the index advanced, and the list and invite
 * button are shown. An empty page either shows the empty hint or ends load-more.
 */
package app.room.settings

import android.view.View
import androidx.core.widget.NestedScrollView
import com.netease.gamechat.R
import com.netease.gamechat.model.FollowListInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class FollowListHandler(val holder: LaunchGroupChatDialog) :
    (FollowListInfo) -> Unit {
    override fun invoke(info: FollowListInfo) {
        val items = info.users
        // An empty first page shows the empty hint and hides the list and invite button. An empty
        // later page ends loading more.
        if (items.isNullOrEmpty()) {
            // index 1 means the first page. It only advances after a non-empty page.
            if (holder.viewModel.page.index == 1) {
                holder.requireView().findViewById<SwipeRecyclerView>(R.id.rvUserList).visibility = View.GONE
                holder.requireView().findViewById<NestedScrollView>(R.id.llEmptyHint).visibility = View.VISIBLE
                holder.requireView().findViewById<QMUIRoundButton>(R.id.btnInvite).visibility = View.GONE
            } else {
                holder.requireView().findViewById<SwipeRecyclerView>(R.id.rvUserList).loadMoreFinish(true, false)
            }
        } else {
            holder.viewModel.page.cursor = info.page.cursor
            // A null index stays null through inc(), so later empty pages are not treated as the
            // first page.
            holder.viewModel.page.index = holder.viewModel.page.index?.inc()
            holder.requireView().findViewById<QMUIRoundButton>(R.id.btnInvite).visibility = View.VISIBLE
            holder.requireView().findViewById<SwipeRecyclerView>(R.id.rvUserList).apply {
                if (visibility == View.GONE) {
                    visibility = View.VISIBLE
                }
                val emptyHint = holder.requireView().findViewById<NestedScrollView>(R.id.llEmptyHint)
                if (emptyHint.visibility == View.VISIBLE) {
                    emptyHint.visibility = View.GONE
                }
                // The insert range starts at the old size. For example, 10 users held plus 5 new
                // gives notifyItemRangeInserted(10, 5), which assumes the adapter shows
                // viewModel.users.
                val start = holder.viewModel.users.size
                holder.viewModel.users.addAll(
                    items
                )
                adapter?.notifyItemRangeInserted(start, items.size)
                // items is non-empty here, so this always reports data present and more to load.
                // Only an empty page ends paging.
                loadMoreFinish(items.isEmpty(), !items.isEmpty())
            }
        }
    }
}
