/*
 * Chat list adapter that appends items and trims one item per insert once the list passes maxSize.
 */
package app.chatroom.adapter

import app.chat.item.ItemAdapter
import app.chat.item.ListItem

class MessageListAdapter(
    private val maxSize: Int,
    viewHolderFactory: ChatRoomViewHolderFactory,
    layoutFactory: LayoutResolver
) : ItemAdapter(viewHolderFactory, layoutFactory) {

    fun addMessage(item: ListItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
        // Only one item goes per call. For example, with maxSize 3, [A, m1, m2] plus m3 becomes
        // [A, m2, m3] when A is type 1 and m1 is not.
        if (items.size > maxSize) {
            // keep a leading announcement and drop the oldest message after it
            if (items[0].getItemType() == 1
                && items[1].getItemType() != 1
            ) {
                items.removeAt(1)
                notifyItemRemoved(1)
            } else {
                items.removeAt(0)
                notifyItemRemoved(0)
            }
        }
    }

}
