/*
 * Row holder whose bind does nothing, leaving the inflated view unchanged.
 */
package app.chat.item

import android.view.View

class EmptyMessageHolder(itemView: View) : ItemViewHolder(itemView) {
    override fun bind(item: ListItem) {
    }
}
