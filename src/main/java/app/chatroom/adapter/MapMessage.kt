/*
 * Chat list item of type 7 carrying a string-to-string map.
 */
package app.chatroom.adapter

import app.chat.item.ListItem

class MapMessage(val map: Map<String, String>) : ListItem() {
    override fun getItemType(): Int {
        return 7
    }
}
