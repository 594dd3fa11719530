/*
 * Applies each state of an older-messages load to MsgListAdapter. LOADING sets the loading flag
 * and scrolls to the top. SUCCESS prepends the batch and clears the flag. ERROR shows a toast and
 * clears the flag.
 */
package app.room.settings

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.chat.item.MsgListAdapter
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.SystemMsgActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemMsgStateObserver<T>(
    val activity: SystemMsgActivity,
    val adapter: MsgListAdapter
) :
    Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        val result = t as Resource<List<IMMessage>>?
        when (result?.status) {
            Status.SUCCESS -> {
                result.data?.let { messages ->
                    adapter.prependMessages(messages)
                    // A batch under 20 ends paging, so SystemMsgScrollListener stops requesting.
                    if (messages.size < 20) {
                        adapter.setHasMore(false)
                    }
                }
                // Cleared even when data is null, so the scroll listener can request again.
                adapter.setLoading(false)
            }
            Status.ERROR -> {
                activity.showToast(result.message.toString())
                adapter.setLoading(false)
            }
            Status.LOADING -> {
                // The flag keeps SystemMsgScrollListener from starting a second load while this
                // one runs.
                adapter.setLoading(true)
                activity.findViewById<RecyclerView>(R.id.msgList).smoothScrollToPosition(0)
            }
        }
    }
}
