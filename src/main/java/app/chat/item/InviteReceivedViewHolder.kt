/*
 * Renders a room invitation someone else sent. It reads the invite payload from the message and
 * shows its logo. The title names the game when roomType is 1 and uses a generic chat text
 * otherwise. The enter line is styled as active or expired based on status. A tap on the whole
 * item passes the room id and message to onInviteClick whatever the status, so any validity check
 * is left to the caller. A message with no invite payload is skipped, so the views keep what they
 * last showed.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.inviteMsg
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.nimlib.sdk.msg.model.IMMessage

internal class InviteReceivedViewHolder(
    itemView: View,
    imageLoader: ImageLoader,
    activity: Activity,
    val onInviteClick: ((roomId: String, message: IMMessage) -> Unit)?,
) : BaseMessageHolder(itemView, imageLoader, activity) {

    private lateinit var icon: ImageView
    private lateinit var title: TextView
    private lateinit var enter: TextView

    override fun getLayoutId() = R.layout.msg_body_invite_received

    override fun findViews() {
        icon = itemView.findViewById(R.id.icon)
        title = itemView.findViewById(R.id.title)
        enter = itemView.findViewById(R.id.enter)
    }

    override fun bindMessage(msg: IMMessage) {
        val data = msg.inviteMsg ?: return
        imageLoader.display(data.logo, icon)

        if (data.roomType == 1) {
            val format = itemView.context.getString(R.string.invite_you_play)
            // The play text is a format string filled with the invite's name.
            title.text = String.format(format, data.name)
        } else {
            title.text = itemView.context.getString(R.string.invite_you_chat)
        }

        // 0: the room can still be entered
        if (data.status == 0) {
            title.setTextColor(Color.BLACK)
            enter.text = itemView.context.getString(R.string.click_enter_room)
            // The active state uses a strong ARGB tint and the expired branch uses weaker ones.
            enter.setTextColor(Color.parseColor("#CC000000"))
            val drawable = activity.getDrawable(R.drawable.ic_enter_room_arrow)
            // The arrow is sized from its intrinsic bounds; the expired branch passes nulls so a
            // recycled holder drops it.
            enter.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else {
            title.setTextColor(Color.parseColor("#7F000000"))
            enter.text = itemView.context.getString(R.string.chat_room_invalid)
            enter.setTextColor(Color.parseColor("#4C000000"))
            enter.setCompoundDrawables(null, null, null, null)
        }

        // Replaced on every bind, so the listener captures this message's room id rather than a
        // recycled one.
        itemView.onSingleClick {
            onInviteClick?.invoke(data.roomId, msg)
        }
    }
}
