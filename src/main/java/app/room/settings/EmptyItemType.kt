/*
 * A ListItem that carries no data and reports item type 0.
 */
package app.room.settings

import app.chat.item.ListItem

class EmptyItemType : ListItem() {
    override fun getItemType(): Int = 0
}
