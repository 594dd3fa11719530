/*
 * Drives a RecyclerView from a mutable list of ListItem. Each item's getItemType becomes its view
 * type, which layoutFactory maps to a layout resource to inflate. viewHolderFactory then turns
 * that view into the ItemViewHolder that binds the item.
 */
package app.chat.item

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class ItemAdapter(
    val viewHolderFactory: ViewHolderFactory,
    val layoutFactory: PositionMapper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replacing or changing items does not notify the adapter by itself.
     */
    var items = ArrayList<ListItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemViewHolder
        // Positions at or past items.size are skipped rather than indexed.
        if (items.size > position) {
            val item = items[position]
            vh.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = layoutFactory.mapPosition(viewType)
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layout, parent, false)
        return viewHolderFactory.createViewHolder(viewType, view)
    }

}
