/*
 * Renders a microphone status item as the member's nickname followed by a "not ready" string. The
 * nickname links to that member's personal info, using the member's pigeonId. Only three operation
 * codes produce text; every other code leaves the view empty.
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

class MicStatusViewHolder(val activity: ChatRoomActivity, itemView: View) : ItemViewHolder(itemView) {

    val contentView: TextView

    init {
        contentView = itemView.findViewById(R.id.content)
    }

    override fun bind(item: ListItem) {
        val text: CharSequence
        // Items that are not MicMessage return without changing the view.
        val micMsg = item as? MicMessage ?: return
        val micInfo = micMsg.micInfo
        // these mic operations are shown as "not ready"
        when (micInfo.operation) {
            // The three codes render the same text.
            302, 303, 304 -> {
                val msg =
                    StringBuilder().append(micInfo.member?.nickname).append(' ').append(itemView.context.getString(com.netease.gamechat.R.string.not_ready))
                        .toString()
                val sbd = SpannableString(msg)
                // If member or nickname is null, the span length falls back to 0, so no part of
                // the text is clickable.
                sbd.setSpan(
                    PersonalInfoClickListener(
                        activity, micInfo.member?.pigeonId
                    ), 0, micInfo.member?.nickname?.length ?: 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                text = sbd
                contentView.text = text
                // A LinkMovementMethod is needed for the TextView to deliver clicks to the span.
                contentView.movementMethod = LinkMovementMethod.getInstance()
            }

            // Other operations clear the text so no previous content remains.
            else -> contentView.text = ""
        }
    }
}
