/*
 * Shows a selectable list of users with avatar, name and checkbox, keeping selection by list
 * position. selectedPositions holds the state. A row click toggles its position and reports the
 * user, position and new state through onSelectionChanged. selectionLimit caps new selections.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.UserInfo

class ChooseUserAdapter(
    val followList: List<UserInfo>,
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * -1 means no cap. Any other value blocks new selections once the set holds exactly that many.
     */
    var selectionLimit = -1
    val selectedPositions = mutableSetOf<Int>()
    var onSelectionChanged: ((UserInfo, Int, Boolean) -> Unit)? = null

    override fun getItemCount(): Int {
        return followList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = followList[position]
        // The cast holds because onCreateViewHolder only builds UserViewHolder.
        val vh = holder as UserViewHolder
        val selected = selectedPositions.contains(position)
        imageLoader.display(user.avatar, vh.avatar)
        vh.nameText.text = user.name
        vh.checkIcon.setImageResource(
            if (selected) {
                R.drawable.ic_checkbox_on
            } else {
                R.drawable.ic_checkbox_off
            }
        )
        // The click only changes the set and fires the callback. It does not rebind the row, so
        // the checkbox image changes only on the next bind.
        vh.itemView.onSingleClick {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
                onSelectionChanged?.invoke(
                    user, position,
                    selectedPositions.contains(position)
                )
            } else if (selectionLimit == -1 || selectedPositions.size != selectionLimit) {
                selectedPositions.add(position)
                onSelectionChanged?.invoke(
                    user, position,
                    selectedPositions.contains(position)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choose_user_list, parent, false)
        return UserViewHolder(view)
    }

    class UserViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val checkIcon: ImageView = root.findViewById(R.id.ivCheck)
        val avatar: ImageView = root.findViewById(R.id.ivAvatar)
        val nameText: TextView = root.findViewById(R.id.tvUserName)
    }

}
