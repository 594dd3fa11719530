/*
 * Shows a chat message of unhandled type as its sender's nick plus a fixed unknown-type label.
 */
package app.chatroom.adapter

import android.view.View
import android.widget.TextView
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import com.netease.gamechat.R

class UnknownMessageHolder(
    itemView: View
) : ItemViewHolder(itemView) {

    private val textView = itemView.findViewById<TextView>(R.id.content)

    override fun bind(item: ListItem) {
        // Other item types return here and leave the view unchanged.
        val item = (item as? ChatMessage)?.message ?: return
        textView.text = item.fromNick + ": 未知消息类型"
    }

}
