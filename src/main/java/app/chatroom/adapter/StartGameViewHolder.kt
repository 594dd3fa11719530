/*
 * Renders a "start game" notification as the operator's nickname followed by a fixed message, with
 * the nickname clickable. Items that are not NotificationMessage are skipped.
 */
package app.chatroom.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.chat.item.ItemViewHolder
import app.chat.item.ListItem
import app.chatroom.ui.PersonalInfoClickListener
import com.netease.gamechat.R
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment

class StartGameViewHolder(val activity: ChatRoomActivity, itemView: View) : ItemViewHolder(itemView) {

    val contentView: TextView

    init {
        contentView = itemView.findViewById(R.id.content)
    }

    override fun bind(item: ListItem) {
        val text: CharSequence
        val notificationMessage = item as? NotificationMessage ?: return
        val notification = notificationMessage.message.attachment as? ChatRoomNotificationAttachment
        // With no attachment or nickname, the user is empty and the message starts with a space.
        val user = notification?.operatorNick ?: ""
        val msg = user + " " + itemView.context.getString(com.netease.gamechat.R.string.start_game_msg)
        val sbd = SpannableString(msg)
        // The click target is the message's fromAccount, while the shown name is the attachment's
        // operatorNick, so the two come from different fields.
        sbd.setSpan(PersonalInfoClickListener(activity, notificationMessage.message.fromAccount), 0, user.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        text = sbd
        contentView.text = text
        // Needed so that taps on the span reach PersonalInfoClickListener.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }
}
