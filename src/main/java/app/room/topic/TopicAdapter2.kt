/*
 * Binds TopicInfo items to tiles that show an image and a name, and lifts the selected tile. A
 * click goes through TopicClickAction, which reaches back through the holder's owner to this
 * adapter's onItemClick with the holder's current position. The items are copied into the
 * adapter's own data list, which getItem and getItemCount read.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import app.common.util.ImageLoader

class TopicAdapter2(private val imageLoader: ImageLoader, items: List<TopicInfo>, val onItemClick: (view: View, position: Int, data: TopicInfo) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A copy of the constructor list, so later changes to the passed list do not reach the
     * adapter.
     */
    val data = ArrayList<TopicInfo>(items)

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Set on every bind, so it holds the topic last bound to this reused holder.
        var topicInfo: TopicInfo? = null

        // The adapter this holder belongs to
        val owner: TopicAdapter2
            get() = this@TopicAdapter2
    }

    fun getItem(position: Int): TopicInfo {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TopicViewHolder.
        val holder = holder as TopicViewHolder
        val topic = getItem(position)
        holder.topicInfo = topic
        imageLoader.display(topic.titleImage, holder.itemView.findViewById<ImageView>(R.id.icon))
        holder.itemView.findViewById<TextView>(com.netease.gamechat.R.id.name).text = topic.displayName
        // A new click action is built on every bind and captures the topic at this position.
        holder.itemView.onSingleClick(action = TopicClickAction(holder, topic))
        // The selected tile is lifted 6dp; others are reset to 0 because holders are reused.
        if (topic.isSelect) {
            holder.itemView.translationY = -ApiService.dp2px(holder.itemView.context, 6) * 1.0f
        } else {
            holder.itemView.translationY = 0f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(com.netease.gamechat.R.layout.item_topic, parent, false)
        return TopicViewHolder(itemView)
    }

    class SpacingDecoration(): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Adds an 8dp left gap before every item except the first; position -1 (not found)
            // also gets none.
            if (position > 0) {
                outRect.left = ApiService.dp2px(parent.context, 8)
            }
        }
    }
}
