/*
 * Keeps the chat list with the newest messages at the end. The items list mixes MessageItem rows,
 * an EmptyItemType placeholder held at index 0 while isLoading, and a UserInfoItem added once no
 * older history remains. addMessages appends new messages and prependMessages inserts older ones
 * above. Both mark time headers by walking outward from the remembered first and last header
 * items. Each change to items is paired with the matching notify call. Placing the placeholder at
 * index 0 and shifting insert positions past it depends on setLoading being toggled around each
 * fetch of older messages.
 */
package app.chat.item

import app.chat.attachment.UserInfo2
import app.room.settings.EmptyItemType
import app.room.settings.UserInfoItem
import com.netease.nimlib.sdk.msg.model.IMMessage

class MsgListAdapter(
    viewHolderFactory: ViewHolderFactory2,
    layoutFactory: LayoutResolver,
    private val roomInfo: UserInfo2? = null,
) : ItemAdapter(viewHolderFactory, layoutFactory) {

    var isLoading = false
        private set
    /**
     * First and last items that currently show a header; they are the anchors for the five-minute
     * comparison in each direction.
     */
    private var firstTimeItem: MessageItem? = null
    private var lastTimeItem: MessageItem? = null
    /**
     * Once false it stays false, because setHasMore ignores every later call.
     */
    var hasMore = true
        private set

    fun addMessages(messages: List<IMMessage>) {
        if (messages.isEmpty()) {
            return
        }

        val data = messages.map { MessageItem(it) }

        val oldItemCount = items.size
        items.addAll(data)

        // Example: with the last header at 10:00, appended messages at 10:03 and 10:06 give no
        // header to 10:03 and a header to 10:06. Each message is compared with the last header
        // item, not with the message just before it.
        markTimeHeaders(oldItemCount, oldItemCount + data.size - 1, true)

        notifyItemRangeInserted(oldItemCount, data.size)
    }

    fun prependMessages(messages: List<IMMessage>) {
        if (messages.isEmpty()) {
            return
        }

        val data = messages.map { MessageItem(it) }

        // Older messages go just below the placeholder when it is present.
        val position = if (isLoading) 1 else 0
        items.addAll(position, data)

        markTimeHeaders(position, position + data.size - 1, false)

        notifyItemRangeInserted(position, data.size)
    }

    fun getOldestMessage(): IMMessage? {
        if (items.size == 0) {
            return null
        }
        if (isLoading && items.size == 1) {
            return null
        }
        // Skips the placeholder; a list holding only the placeholder returns null above.
        val item = if (isLoading) items[1] else items[0]
        return (item as MessageItem).message
    }

    /**
     * A remove plus an insert moves the row to the end without notifying the whole list.
     */
    fun moveToBottom(message: ListItem?) {
        if (message != null) {
            val position = items.indexOf(message)
            // Already last, or no longer in the list, so there is nothing to move.
            if (position == -1 || position == items.size - 1) {
                return
            }
            items.remove(message)
            notifyItemRemoved(position)
            items.add(message)
            notifyItemInserted(items.size - 1)
        }
    }

    fun setHasMore(hasMore: Boolean) {
        if (!this.hasMore) {
            return
        }
        this.hasMore = hasMore
        // The loading placeholder, if present, stays at index 0.
        val position = if (isLoading) 1 else 0
        if (!hasMore && items.size > position) {
            (items[position] as MessageItem).showHeader = true
            notifyItemChanged(position)
        }
        if (!hasMore && roomInfo != null) {
            // The profile row sits above the oldest message, after the placeholder if there is
            // one.
            items.add(position, UserInfoItem(roomInfo))
            notifyItemInserted(position)
        }
    }

    fun setLoading(loading: Boolean) {
        if (isLoading == loading) {
            return
        }
        isLoading = loading
        if (loading) {
            // The placeholder stays at index 0 while isLoading is true, so other index math
            // offsets by one.
            items.add(0, EmptyItemType())
            notifyItemInserted(0)
        } else {
            // Assumes index 0 still holds the placeholder added when loading began.
            items.removeAt(0)
            notifyItemRemoved(0)
        }
    }

    // A time header is shown when more than five minutes lie between two messages
    private fun markTimeHeaders(startPosition: Int, endPosition: Int, addedAtHead: Boolean) {
        // Appending walks forward from lastTimeItem; the first item ever seen gets a header and
        // becomes both anchors.
        if (addedAtHead) {
            var last = lastTimeItem
            for (i in startPosition..endPosition) {
                val item = items[i] as MessageItem
                if (last == null) {
                    item.showHeader = true
                    firstTimeItem = item
                    lastTimeItem = item
                    last = item
                } else {
                    if (item.message.time - last.message.time > 5 * 60 * 1000) {
                        item.showHeader = true
                        lastTimeItem = item
                        last = item
                    }
                }
            }
        } else {
            // Prepending walks from the newest inserted item back to the oldest. Example: with the
            // anchor at 12:00 and inserted times 11:50 and 11:57, 11:57 is only 3 minutes older
            // and gets no header. 11:50 is 10 minutes older, so it gets a header and becomes the
            // new anchor.
            var first = firstTimeItem
            for (i in endPosition downTo startPosition) {
                val item = items[i] as MessageItem
                if (first == null) {
                    item.showHeader = true
                    firstTimeItem = item
                    first = item
                } else {
                    if (first.message.time - item.message.time > 5 * 60 * 1000) {
                        item.showHeader = true
                        firstTimeItem = item
                        first = item
                    }
                }
            }
        }
    }
}
