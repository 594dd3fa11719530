/*
 * Lists rooms, choosing one of three row layouts by member count: fewer than three members shows a
 * single avatar, exactly three shows three avatars, and more shows four. Callers fill the public
 * rooms list, and the adapter reads it for counts, view types and binding. Every holder extends
 * the base holder. The base bind fills the cover, name, rank, condition labels, occupancy, lock
 * state and click handler. Each subclass calls it first and then loads its own avatars.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.model.Room
import kotlinx.android.synthetic.main.item_room1.view.avatar
import kotlinx.android.synthetic.main.item_room1.view.conditionList
import kotlinx.android.synthetic.main.item_room1.view.count
import kotlinx.android.synthetic.main.item_room1.view.level
import kotlinx.android.synthetic.main.item_room1.view.lockIcon
import kotlinx.android.synthetic.main.item_room1.view.logo
import kotlinx.android.synthetic.main.item_room1.view.memberIcon
import kotlinx.android.synthetic.main.item_room1.view.slogan
import kotlinx.android.synthetic.main.item_room3.view.avatar1
import kotlinx.android.synthetic.main.item_room3.view.avatar2
import kotlinx.android.synthetic.main.item_room3.view.avatar3
import kotlinx.android.synthetic.main.item_room3.view.avatar4

/**
 *
 * 房间微件列表（包含单人头像、3人头像、四人头像）
 *
 */
class RoomListAdapter(private val imageLoader: ImageLoader, private val itemClickCallback: (Room) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Mutable and public; nothing in this adapter notifies RecyclerView when the list changes.
     */
    val rooms = ArrayList<Room>()

    override fun getItemCount() = rooms.size

    override fun getItemViewType(position: Int): Int {
        // With 0, 1 or 2 members the type is SINGLE_AVATAR, with 3 it is TRIPLE_AVATAR, and with 4
        // or more it is QUAD_AVATAR. The holders rely on this when they index members.
        val size = rooms[position].members.size
        return when {
            size < 3 -> ItemType.SINGLE_AVATAR
            size == 3 -> ItemType.TRIPLE_AVATAR
            else -> ItemType.QUAD_AVATAR
        }
    }

    /**
     * Every holder created below is a RoomViewHolder subclass, so the cast holds and the call
     * reaches the layout-specific bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RoomViewHolder).bind(rooms[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Each view type inflates its own layout, and the synthetic avatar fields its holder
            // uses come from that layout.
            ItemType.SINGLE_AVATAR -> SingleAvatarViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_room1, parent, false)
            )
            ItemType.TRIPLE_AVATAR -> TripleAvatarViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_room2, parent, false)
            )
            else -> QuadAvatarViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_room3, parent, false)
            )
        }
    }

    /**
     * 所有显示头像的viewholder都继承此viewholder
     */
    open inner class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bind(room: Room) {
            //加载封面图片
            imageLoader.display(room.logo, itemView.logo)
            itemView.slogan.text = room.name
            // TextUtils.isEmpty treats null as empty, so a missing rank hides the level view
            // instead of showing a blank badge.
            if (TextUtils.isEmpty(room.rankDisplay)) {
                itemView.level.gone()
            } else {
                itemView.level.visible()
                itemView.level.text = room.rankDisplay
            }
            // The row view is reused for other rooms, so each bind sets a new label adapter and
            // horizontal layout manager for this room's options.
            itemView.conditionList.run {
                adapter = ConditionListAdapter(room.optionDisplay)
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
                addItemDecoration(ConditionListAdapter.ConditionSpacingDecoration())
            }
            // Shows occupancy as members over capacity; for example, 2 members in a room of size 5
            // reads 2/5.
            itemView.count.text = "${room.members.size}/${room.size}"
            // The lambda captures the room from this bind, so the callback receives the room the
            // row currently shows.
            itemView.onSingleClick {
                itemClickCallback(room)
            }

            with(itemView) {
                // A room counts as closed when lock is 1 or when it is full (for example 4/4). A
                // closed room hides the member icon and count and shows the lock icon. Both
                // branches set all three views because a recycled row may carry the other state.
                if ((room.lock == 1)  || room.members.size == room.size) {
                    memberIcon.gone()
                    count.gone()
                    lockIcon.visible()
                } else {
                    memberIcon.visible()
                    count.visible()
                    lockIcon.gone()
                }
            }
        }
    }

    /**
     * 单人头像
     */
    inner class SingleAvatarViewHolder(itemView: View) : RoomViewHolder(itemView) {
        override fun bind(room: Room) {
            super.bind(room)
            // Rooms with no members also reach this holder, so the avatar is cleared rather than
            // left showing a recycled row's image.
            if (room.members.isNotEmpty()) {
                imageLoader.display(room.members[0].avatar, itemView.avatar)
            } else {
                itemView.avatar.setImageDrawable(null)
            }
        }
    }

    /**
     * 三人头像
     */
    inner class TripleAvatarViewHolder(itemView: View) : RoomViewHolder(itemView) {
        override fun bind(room: Room) {
            super.bind(room)
            // getItemViewType sends only rooms with exactly three members here, so indexes 0 to 2
            // exist.
            imageLoader.display(room.members[0].avatar, itemView.avatar1)
            imageLoader.display(room.members[1].avatar, itemView.avatar2)
            imageLoader.display(room.members[2].avatar, itemView.avatar3)
        }
    }

    /**
     * 四人头像
     */
    inner class QuadAvatarViewHolder(itemView: View) : RoomViewHolder(itemView) {
        override fun bind(room: Room) {
            super.bind(room)
            // Only rooms with at least four members reach this holder; members after the fourth
            // are not shown.
            imageLoader.display(room.members[0].avatar, itemView.avatar1)
            imageLoader.display(room.members[1].avatar, itemView.avatar2)
            imageLoader.display(room.members[2].avatar, itemView.avatar3)
            imageLoader.display(room.members[3].avatar, itemView.avatar4)
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    object ItemType {
        const val SINGLE_AVATAR = 0
        const val TRIPLE_AVATAR = 1
        const val QUAD_AVATAR = 2
    }
}
