/*
 * Backs a vertical list of action-sheet rows: each row's layout root is used directly as a
 * TextView showing one ActionSheetItem's text. Warn items are drawn in a red tint and all others
 * in black. A tap reports the row's current adapter position to the optional listener.
 */
package app.room.widget

import com.netease.gamechat.api.onSingleClick
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R

class ActionSheetAdapter(private val items: List<ActionSheetItem>,
                         private val itemClickListener: ((Int) -> Unit)?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts hold only because onCreateViewHolder always builds an ItemViewHolder whose
        // inflated root is a TextView.
        val itemHolder = holder as ItemViewHolder
        val view = itemHolder.itemView as TextView
        val item = items[position]
        view.text = item.text
        if (item.isWarnItem) {
            view.setTextColor(Color.parseColor("#FA534F"))
        } else {
            view.setTextColor(Color.BLACK)
        }
        // The position is read when the tap happens rather than captured from `position`, so a row
        // rebound or shifted since binding still reports where it is now.
        view.onSingleClick {
            itemClickListener?.invoke(itemHolder.adapterPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_action_sheet, parent, false)
        return ItemViewHolder(v)
    }
}
