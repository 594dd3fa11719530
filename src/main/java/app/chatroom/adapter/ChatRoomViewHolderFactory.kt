/*
 * Maps each integer view type to the holder class that draws it, giving every holder the activity
 * that needs one. Type 2 matches ChatRoomTextItem.getItemType, so text items get a
 * ChatRoomMessageHolder.
 */
package app.chatroom.adapter

import android.view.View
import app.chat.item.ItemViewHolder
import app.chat.item.ViewHolderFactory
import app.common.util.ImageLoader
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class ChatRoomViewHolderFactory(val activity: ChatRoomActivity, imageLoader: ImageLoader) : ViewHolderFactory {

    override fun createViewHolder(viewType: Int, itemView: View): ItemViewHolder {
        return when (viewType) {
            1 -> TextMessageViewHolder(itemView)
            2 -> ChatRoomMessageHolder(activity, itemView)
            3 -> RoomNotificationViewHolder(activity, itemView)
            4 -> AccountNoticeViewHolder(activity, itemView)
            5 -> MicStatusViewHolder(activity, itemView)
            6 -> StartGameViewHolder(activity, itemView)
            7 -> AtMentionHolder(activity, itemView)
            8 -> SystemMessageViewHolder(itemView)
            else -> UnknownMessageHolder(itemView)
        }
    }
}
