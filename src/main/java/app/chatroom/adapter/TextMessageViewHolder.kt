/*
 * Row holder that shows the content of a chat-room message.
 */
package app.chatroom.adapter

import android.view.View
import android.widget.TextView
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import com.netease.gamechat.R

class TextMessageViewHolder(itemView: View) : ItemViewHolder(itemView) {

    private val contentView: TextView = itemView.findViewById(R.id.content)

    override fun bind(item: ListItem) {
        val message = (item as? ChatMessage)?.message
        // Items that are not ChatMessage keep the text from the previous binding. A null content
        // is rendered by the template as the text "null".
        if (message != null) {
            contentView.text = "${message.content}"
        }
    }

}
