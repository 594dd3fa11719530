/*
 * RecyclerView adapter that lists the selected filter options by display name, each with its own
 * delete button, followed by one trailing row that shows only a delete-all button. Click handlers
 * are listener objects built with this adapter, and the option-row handler also gets its option.
 * Rows are recycled between the two layouts, so each bind sets the visibility of all three views.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R

class FilterOptionAdapter(
    val options: List<String>,
    val displayNames: Map<String, String>,
    val onDeleteCallback: (String) -> Unit,
    val onDeleteAllCallback: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // One extra trailing item holds the "delete all" button
    override fun getItemCount() = if (options.isEmpty()) 0 else options.size + 1

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only this one holder type is ever created, so the cast holds.
        val viewHolder = holder as OptionViewHolder
        val view = viewHolder.itemView
        // With three options the count is 4, so position 3 is the delete-all row and positions 0
        // to 2 map straight to the options.
        if (position == itemCount - 1) {
            view.findViewById<ImageView>(R.id.deleteAll).visible()
            view.findViewById<TextView>(R.id.optionName).gone()
            view.findViewById<ImageView>(R.id.deleteItem).gone()
            view.findViewById<ImageView>(R.id.deleteAll).onSingleClick(
                action = ClearTopicsClickListener(
                    this
                )
            )
        } else {
            val option = options[position]
            // An option missing from displayNames sets the text to null, which the TextView shows
            // as empty.
            view.findViewById<TextView>(R.id.optionName).text = displayNames[option]
            view.findViewById<ImageView>(R.id.deleteItem).onSingleClick(
                action = RemoveTopicClickListener(
                    option,
                    this
                )
            )
            view.findViewById<ImageView>(R.id.deleteAll).gone()
            view.findViewById<TextView>(R.id.optionName).visible()
            view.findViewById<ImageView>(R.id.deleteItem).visible()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_option, parent, false)
        return OptionViewHolder(view)
    }

    inner class OptionViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)
}
