/*
 * Observes a list of system messages, appends it to SystemMsgActivity's adapter and scrolls to the
 * bottom.
 */
package app.room.settings

import androidx.lifecycle.Observer
import com.netease.gamechat.ui.message.SystemMsgActivity
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Adds loaded system messages to the list.
 */
class SystemMsgObserver<T>(private val activity: SystemMsgActivity) : Observer<T> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: T) {
        // A non-List value throws here, and a null list is ignored.
        val msgList = t as List<IMMessage>?
        if (msgList != null) {
            activity.msgAdapter.addMessages(msgList)
            SystemMsgActivity.scrollToBottom(activity, false)
        }
    }
}
