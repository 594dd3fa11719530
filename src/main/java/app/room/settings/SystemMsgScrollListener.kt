/*
 * Loads older system messages when the user scrolls to the top. When scrolling stops with row 0
 * visible, more to load and no load running, it asks the view model for messages before the oldest
 * one. SystemMsgStateObserver handles the result.
 */
package app.room.settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.ui.message.SystemMsgActivity

class SystemMsgScrollListener(
    val activity: SystemMsgActivity,
    val layoutManager: LinearLayoutManager
) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Checking only at idle keeps a fling from firing several requests.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val adapter = activity.msgAdapter
            if (adapter.hasMore && !adapter.isLoading &&
                layoutManager.findFirstVisibleItemPosition() == 0
            ) {
                // With no oldest message nothing is requested.
                adapter.getOldestMessage()?.let { oldestMsg ->
                    activity.viewModel.loadMessagesBefore(oldestMsg).observe(
                        activity,
                        SystemMsgStateObserver(
                            activity,
                            adapter
                        )
                    )
                }
            }
        }
    }
}
