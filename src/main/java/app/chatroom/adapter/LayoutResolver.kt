/*
 * Turns an item's view type, as returned by getItemType, into the layout resource that the item
 * adapter inflates for it.
 */
package app.chatroom.adapter

import app.chat.item.PositionMapper
import com.netease.gamechat.R

class LayoutResolver : PositionMapper {
    override fun mapPosition(viewType: Int): Int {
        // Types 3 to 8 share one system layout. Type 0, the plain ChatMessage type, has no branch
        // and gets the unknown layout.
        val layout = when (viewType) {
            1 -> R.layout.chat_room_msg_announcement
            2 -> R.layout.chat_room_msg_text
            3, 4, 5, 6, 7, 8 -> R.layout.chat_room_msg_system
            else -> R.layout.chat_room_msg_unknown
        }
        return layout
    }
}
