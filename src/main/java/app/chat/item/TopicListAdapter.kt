/*
 * Shows a fixed list of TopicInfo rows, each inflated from item_im_game, with its display name and
 * its icon loaded through imageLoader. A click calls onItemClick with that row's topic.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class TopicListAdapter(
    val imageLoader: ImageLoader,
    val data: List<TopicInfo>,
    val onItemClick: (topicInfo: TopicInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Cast holds because onCreateViewHolder only creates TopicViewHolder.
        val viewHolder = holder as TopicViewHolder
        val topicInfo = data[position]
        // Views are looked up by ID on every bind because TopicViewHolder keeps no references.
        viewHolder.itemView.findViewById<TextView>(R.id.name).text = topicInfo.displayName

        val coverUrl = topicInfo.icon
        imageLoader.display(coverUrl, viewHolder.itemView.findViewById<QMUIRadiusImageView>(R.id.icon))

        // The listener is replaced on each bind, so a recycled row reports the topic at its latest
        // position.
        viewHolder.itemView.onSingleClick(action = {
            onItemClick(topicInfo)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = TopicViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_im_game, parent, false)
        )
        return viewHolder
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
