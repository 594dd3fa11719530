/*
 * Renders a chat room notification, choosing the wording from IndexedMessage.index. Index 1
 * converts the notification's extension map to JSON and parses it into RoomInfoUpdateExt, which
 * yields a clickable name, a prefix and a suffix. Indexes 2 and 3 show the operator's nickname
 * with an enter or exit message. Every bind that gets past the type check sets the link movement
 * method, whichever branch ran.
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
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.im.model.RoomInfoUpdateExt
import com.netease.gamechat.ui.chatroom.ChatRoomActivity
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment
import org.json.JSONObject

class RoomNotificationViewHolder(val activity: ChatRoomActivity, itemView: View) : ItemViewHolder(itemView) {


    val contentView: TextView

    init {
        contentView = itemView.findViewById(R.id.content)
    }

    override fun bind(item: ListItem) {
        // Items that are not IndexedMessage return without changing the view.
        val indexedMessage = item as? IndexedMessage ?: return
        val notification = indexedMessage.message.attachment as? ChatRoomNotificationAttachment
        // A missing attachment or nickname gives an empty user, so the span in branches 2 and 3
        // covers 0..0.
        val user = notification?.operatorNick ?: ""
        // There is no else branch, so any other index leaves the previous text in place.
        when (indexedMessage.index) {
            1 -> {
                if (notification != null) {
                    // A null extension becomes an empty map, so the parse receives "{}".
                    val extenstion = notification.extension ?: HashMap()
                    val json = JSONObject(extenstion).toString()
                    val attachment = ApiService.fromJson(json, RoomInfoUpdateExt::class.java)
                    // If parsing yields null, nothing is set and the old text remains.
                    attachment?.let {
                        // Only type 2 gets the room-master prefix; every other type has none.
                        var prefix = ""
                        when (it.type) {
                            2 -> {
                                prefix = itemView.context.getString(com.netease.gamechat.R.string.room_master) + " "
                            }
                        }
                        // Type 1 uses become_room_master; every other type, type 2 included, uses
                        // update_room_info.
                        val suffix = when (it.type) {
                            1 -> itemView.context.getString(com.netease.gamechat.R.string.become_room_master)
                            2 -> itemView.context.getString(com.netease.gamechat.R.string.update_room_info)
                            else -> itemView.context.getString(com.netease.gamechat.R.string.update_room_info)
                        }
                        val msg = StringBuilder().append(prefix)
                            .append(attachment.name).append(' ').append(suffix).toString()
                        val sbd = SpannableString(msg)
                        // The span is shifted by the prefix so that only the name is clickable;
                        // with a 3-character prefix and the name "Bob" it covers indices 3 to 6.
                        sbd.setSpan(PersonalInfoClickListener(activity, attachment.accId), prefix.length, prefix.length + attachment.name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        contentView.text = sbd
                    }
                }
            }

            3 -> {
                val msg = user + " " + itemView.context.getString(com.netease.gamechat.R.string.exit_room_msg)
                val sbd = SpannableString(msg)
                sbd.setSpan(PersonalInfoClickListener(activity, notification?.operator), 0, user.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                contentView.text = sbd
            }

            2 -> {
                val msg = user + " " + itemView.context.getString(com.netease.gamechat.R.string.enter_room_msg)
                val sbd = SpannableString(msg)
                sbd.setSpan(PersonalInfoClickListener(activity, notification?.operator), 0, user.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                contentView.text = sbd
            }
        }
        // This runs after every branch, including ones that did not set any text.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }
}
