/*
 * Once scrolling stops with the first row on screen, asks the chat view model for messages older
 * than the adapter's oldest one. A MessageListObserver bound to the activity receives the result.
 */
package app.room.settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.ui.message.ChatActivity

/**
 * Loads older messages when the list is scrolled to the top.
 */
class ChatScrollListener(
    private val activity: ChatActivity,
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val adapter = activity.msgAdapter
        // Loads only when the adapter reports more history and no load already running. Position 0
        // means the top row is at least partly visible.
        if (adapter.hasMore && !adapter.isLoading && layoutManager.findFirstVisibleItemPosition() == 0) {
            adapter.getOldestMessage()?.let { current ->
                activity.viewModel.loadMessagesBefore(current)
                    .observe(activity, MessageListObserver(activity, adapter))
            }
        }
    }
}
