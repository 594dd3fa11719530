/*
 * Renders games as a single-choice list in which a tap selects a row and a second tap on the same
 * row clears it. The selected and last-selected positions are shared by every row's click handler.
 * Each click redraws every row and then reports the game and whether it ended up selected. Tapping
 * row 2 three times reports true, then false, then true.
 */
package app.di.providers

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.FavourGameInfo
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout

class FavourGameAdapter(
        private val games: List<FavourGameInfo>,
        private val imageLoader: ImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds -1 when no row is selected. It is the only value rows compare against to draw their
     * highlight.
     */
    private var selectedPosition = -1
    /**
     * Holds the result of the previous click, so a repeat tap on the same row can be recognised.
     */
    private var lastSelectedPosition = -1
    var onFavourSelected: ((FavourGameInfo, Boolean) -> Unit)? = null

    class FavourGameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topicName: TextView = itemView.findViewById(R.id.tvTopicName)
        val roomIcon: ImageView = itemView.findViewById(R.id.ivRoomIcon)
        val container: QMUIRoundRelativeLayout = itemView.findViewById(R.id.rlContainer)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FavourGameViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_favorite_game, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as FavourGameViewHolder
        val info = games[position]
        viewHolder.topicName.text = info.displayName
        imageLoader.display(info.icon, viewHolder.roomIcon)
        viewHolder.container.isSelected = position == selectedPosition
        viewHolder.container.onSingleClick {
            // The position is the one captured when this row was bound, which is why every row is
            // redrawn after each change.
            selectedPosition = position
            // clicking the selected item again clears the selection (-1)
            if (lastSelectedPosition == selectedPosition) {
                selectedPosition = -1
            }
            // Rebinding every row clears the highlight on the row that was selected before.
            notifyDataSetChanged()
            onFavourSelected?.invoke(games[position], selectedPosition != -1)
            // After a deselect this becomes -1, so the next tap on that row selects it again
            // instead of toggling it off.
            lastSelectedPosition = selectedPosition
        }
    }
}
