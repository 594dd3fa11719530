/*
 * Feeds a page of older chat messages into the message list adapter, switching its loading state
 * and marking the end of history.
 */
package app.room.settings

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.MsgListAdapter
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.ChatActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageListObserver(
    private val chatActivity: ChatActivity,
    private val adapter: MsgListAdapter
) : Observer<Resource<List<IMMessage>>> {
    override fun onChanged(result: Resource<List<IMMessage>>?) {
        // A null emission is ignored and leaves the loading state as it was.
        result ?: return

        when (result.status) {
            Status.SUCCESS -> {
                adapter.setLoading(false)
                val list = result.data
                if (list != null) {
                    adapter.prependMessages(list)

                    // A page shorter than 20 is taken as the last one. For example, 12 messages
                    // turns hasMore off, while exactly 20 leaves it on.
                    if (list.size < 20) {
                        adapter.setHasMore(false)
                    }
                }
            }

            Status.ERROR -> {
                chatActivity.showToast(result.message.toString())
                adapter.setLoading(false)
            }

            Status.LOADING -> {
                adapter.setLoading(true)
                // Scrolls to the top, where the older messages will be prepended.
                chatActivity.findViewById<RecyclerView>(R.id.msgList).smoothScrollToPosition(0)
            }
        }
    }
}
