/*
 * Keeps the chat activity's firstEntry flag in step with whether the message list is scrolled to
 * its bottom.
 */
package app.chatroom.ui

import androidx.recyclerview.widget.RecyclerView
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class ChatScrollListener(private val activity: ChatRoomActivity) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // canScrollVertically(1) is false only when the list cannot move further down, so the
            // flag becomes true at the bottom.
            activity.firstEntry = !activity.findViewById<RecyclerView>(R.id.msgList).canScrollVertically(1)
            AppLogger.info("needAutoScrollToBottom:${activity.firstEntry}")
    }

}
