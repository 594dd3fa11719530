/*
 * Observes a Resource of IMMessage lists for SystemMsgActivity. On success it adds the messages,
 * ends paging for a short batch and scrolls to the bottom. On error it shows the message as a
 * toast.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.ui.message.SystemMsgActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

class SystemMsgListObserver<T>(val activity: SystemMsgActivity) :
    Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        // LOADING and null results fall through the when with no effect.
        val result = t as Resource<List<IMMessage>>?
        when (result?.status) {
            Status.SUCCESS -> {
                result.data?.let { messages ->
                    activity.msgAdapter.addMessages(messages)
                    // A batch under 20 is taken as the last one, so 12 messages means no older
                    // page is requested.
                    if (messages.size < 20) {
                        activity.msgAdapter.setHasMore(false)
                    }
                    SystemMsgActivity.scrollToBottom(activity, false)
                }
            }
            Status.ERROR -> {
                activity.showToast(result.message.toString())
            }
        }
    }
}
