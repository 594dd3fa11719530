/*
 * Binds a map-carrying chat item as one line of comma-separated names (the map's keys) followed by
 * a space and the not_ready string. Each name is made tappable with a PersonalInfoClickListener
 * built from the value that name maps to. The text is built first and then spans are laid over it,
 * so both passes must walk the same keys in the same order.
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
import com.netease.gamechat.R as GameR
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class AtMentionHolder(
    private val activity: ChatRoomActivity,
    itemView: View
) : ItemViewHolder(itemView) {

    private val contentView = itemView.findViewById<TextView>(R.id.content)

    override fun bind(item: ListItem) {
        // Items of any other type return here and leave the view as it was.
        val message = item as? MapMessage ?: return

        // Joins the keys with commas and no spaces, e.g. "Ann" and "Bo" become "Ann,Bo"; an empty
        // map yields just the space and the string.
        val sb = StringBuffer()
        val keys = message.map.keys
        keys.forEachIndexed { index, it ->
            if (index != keys.size - 1) {
                sb.append("$it,")
            } else {
                sb.append(it)
            }
        }
        sb.append(" ")
        sb.append(itemView.context.getString(GameR.string.not_ready))
        val content = sb.toString()
        val spannable = SpannableString(content)

        // Make each name clickable; every name but the last also covers its trailing comma.
        var start = 0
        keys.forEachIndexed { index, it ->
            if (index != keys.size - 1) {
                spannable.setSpan(
                    PersonalInfoClickListener(activity, message.map[it]),
                    start, start + it.length + 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                // Advances past the name and its comma: with "Ann", "Bo" the first span covers
                // 0..4, start becomes 4, and the last span covers 4..6.
                start += (it.length + 1)
            } else {
                spannable.setSpan(
                    PersonalInfoClickListener(activity, message.map[it]),
                    start, start + it.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        contentView.text = spannable
        // Routes taps on the text to clickable spans such as those set above.
        contentView.movementMethod = LinkMovementMethod.getInstance()
    }

}
