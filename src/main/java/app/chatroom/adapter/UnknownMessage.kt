/*
 * Placeholder list item of type 8 that carries no data.
 */
package app.chatroom.adapter

import app.chat.item.ListItem

class UnknownMessage() : ListItem() {
    override fun getItemType(): Int {
        return 8
    }
}
