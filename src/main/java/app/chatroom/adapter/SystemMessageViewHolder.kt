/*
 * Row holder for system messages that shows one fixed string.
 */
package app.chatroom.adapter

import android.view.View
import android.widget.TextView
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import com.netease.gamechat.R

class SystemMessageViewHolder(itemView: View) : ItemViewHolder(itemView) {

    private val contentView = itemView.findViewById<TextView>(R.id.content)

    /**
     * The item is ignored, so every system row shows the same all_user_ready text.
     */
    override fun bind(item: ListItem) {
        contentView.text = itemView.context.getString(R.string.all_user_ready)
    }
}
