/*
 * Base holder that ItemAdapter binds each ListItem into by position.
 */
package app.chat.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: ListItem)
}
