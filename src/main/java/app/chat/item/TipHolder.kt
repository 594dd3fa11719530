/*
 * Shows a tip message's content in a text view found at construction. Data that is not a
 * MessageItem leaves the previous text in place.
 */
package app.chat.item

import android.view.View
import android.widget.TextView
import com.netease.gamechat.R

class TipHolder(itemView: View) : ItemViewHolder(itemView) {
    val textView: TextView = itemView.findViewById(R.id.text)
    override fun bind(data: ListItem) {
        val item = data as? MessageItem
        item?.message?.let {
            textView.text = it.content
        }
    }
}
