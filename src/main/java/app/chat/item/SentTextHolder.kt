/*
 * Shows an outgoing text message the same way as the received holder, but with the sent layout.
 * findViews must run before bindMessage, which sets the text and a long-press copy popup.
 */
package app.chat.item

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.common.util.ImageLoader
import app.room.widget.TextCopyPopup
import com.netease.gamechat.R
import com.netease.nimlib.sdk.msg.model.IMMessage

class SentTextHolder(itemView: View, imageLoader: ImageLoader, activity: Activity) : BaseMessageHolder(itemView, imageLoader, activity) {
    lateinit var textView: TextView
    override fun onMessageRefreshed(message: IMMessage) {

    }

    override fun findViews() {
        textView = itemView.findViewById(R.id.text)
    }

    override fun bindMessage(message: IMMessage) {
        // A space is appended to the content, so the text copied from the popup also ends with
        // that space.
        textView.text = message.content + ' '
        textView.setOnLongClickListener {
            val popup = TextCopyPopup(activity)
            popup.showAtAnchor(textView, textView.text.toString())
            true
        }
    }

    override fun getLayoutId(): Int = R.layout.msg_body_text_send
}
