/*
 * Applies one loaded page of follow users to a WatchingFragment's list. An empty first page shows
 * the empty hint, worded by fragment type, and hides the list. Any other page shows the list,
 * stores the returned cursor and advances the page index when users came back. It then appends
 * them to the fragment's current users, notifies the adapter of the inserted range and finishes
 * load-more.
 */
package app.room.settings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.gamechat.R
import com.netease.gamechat.model.FollowListInfo
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class FollowPageHandler(private val fragment: WatchingFragment) : (FollowListInfo) -> Unit {

    override fun invoke(resources: FollowListInfo) {
        // Only page index 1 counts as empty. An empty later page falls to the else branch, which
        // keeps the list visible and ends load-more with no data.
        if (fragment.page.index == 1 && resources.users.isNullOrEmpty()) {
            fragment.requireView()
                .findViewById<TextView>(R.id.tvEmptyHint)
                .text = if (fragment.fragmentType == 2) {
                fragment.getString(R.string.empty_watching_list_hint)
            } else {
                fragment.getString(R.string.empty_be_watched_list_hint)
            }
            fragment.requireView()
                .findViewById<LinearLayout>(R.id.llEmptyHint)
                .visibility = View.VISIBLE
            fragment.requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
                .visibility = View.GONE
        } else {
            fragment.requireView()
                .findViewById<LinearLayout>(R.id.llEmptyHint)
                .visibility = View.GONE
            fragment.requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
                .visibility = View.VISIBLE

            fragment.page.cursor = resources.page.cursor
            if (resources.users.isNotEmpty()) {
                // index?.plus(1) leaves a null index null; otherwise an index of 1 becomes 2.
                fragment.page.index = fragment.page.index?.plus(1)
            }
            // Users are appended before the adapter is told about the resources.users.size items
            // inserted at the end.
            fragment.getCurrentUsers().addAll(resources.users)
            fragment.requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
                .adapter?.also {
                    // Example: 5 existing rows plus 3 new ones give itemCount 8, so the range
                    // starts at 8 - 3 = 5 and covers 3 items. This holds as long as itemCount
                    // reflects the list that was just appended to.
                    it.notifyItemRangeInserted(it.itemCount - resources.users.size, resources.users.size)
                }
            // The first argument marks the page as empty and the second says whether more may
            // follow, so a non-empty page keeps load-more enabled.
            fragment.requireView()
                .findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
                .loadMoreFinish(resources.users.isEmpty(), resources.users.isNotEmpty()
            )
        }
    }
}
