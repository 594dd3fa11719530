/*
 * Lists topics as icon-and-name cards and tracks one selected position. Binding fills the name and
 * loads the icon through the given ImageLoader. Only in card mode 1002 does it show the selected
 * marker on the card at selectedPosition. A click records the position, asks onItemSelected, and
 * redraws the whole list only when that callback returns true or is absent.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.common.util.ImageLoader

/**
 * Topic adapter
 */
class TopicAdapter(
    private val topicInfoList: List<TopicInfo>,
    private val imageLoader: ImageLoader,
    private val cardMode: Int,
    var selectedPosition: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TopicViewHolder(root: View, val imageLoader: ImageLoader) :
        RecyclerView.ViewHolder(root) {
        //房间封面
        val icon = root.findViewById<QMUIRadiusImageView2>(R.id.ivRoomIcon)

        // title
        val nameView = root.findViewById<TextView>(R.id.tvRoomName)

        // selected icon
        val selectedView = root.findViewById<ImageView>(R.id.ivSelected)
    }

    var onItemSelected: ((TopicInfo, Boolean, Int) -> Boolean)? = null

    override fun getItemCount() = topicInfoList.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        val topic = topicInfoList[pos]
        // Holders of another type skip the binding but still get the click listener below.
        val viewHolder = holder as? TopicViewHolder
        if (viewHolder != null) {
            val isSelected = pos == selectedPosition
            viewHolder.apply {
                nameView.text = topic.displayName
                imageLoader.display(topic.icon, icon)
                // In any other cardMode the selected marker is never touched, so it keeps its
                // layout default.
                if (cardMode == 1002) {
                    selectedView.visibility = if (isSelected) {
                        selectedView.setImageResource(R.drawable.ic_icon_small_finish_highlight)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
        holder.itemView.onSingleClick {
            // The position is stored before the callback runs, so a vetoed click still changes
            // selectedPosition without a redraw. The captured pos is the bind-time position, so
            // pos != -1 passes true.
            selectedPosition = pos
            val success = onItemSelected?.invoke(topic, pos != -1, pos) ?: true
            if (success) {
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_room_choose, parent, false)
        return TopicViewHolder(itemView, imageLoader)
    }
}
