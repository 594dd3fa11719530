/*
 * Chat list item of item type 4 that holds an account id.
 */
package app.chatroom.adapter

import app.chat.item.ListItem

class AccountMessage(val accId: String) : ListItem() {
    override fun getItemType(): Int {
        return 4
    }
}
