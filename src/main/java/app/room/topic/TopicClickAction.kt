/*
 * Forwards a tile click to the adapter's onItemClick with the tile view, its current adapter
 * position and the topic.
 */
package app.room.topic

import android.view.View
import com.netease.gamechat.model.TopicInfo

class TopicClickAction(private val holder: TopicAdapter2.TopicViewHolder, private val topicInfo: TopicInfo): (View) -> Unit {

    override fun invoke(v: View) {
        holder.owner.onItemClick(holder.itemView, holder.adapterPosition, topicInfo)
    }
}
