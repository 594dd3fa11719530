/*
 * RecyclerView adapter for a list of users. Each row shows a name, an avatar loaded by imageLoader
 * and a rounded add button styled by friendType. onCreateViewHolder inflates item_watching_list
 * into a WatchingViewHolder, and onBindViewHolder fills it and attaches two click handlers. Both
 * listeners are read at click time, so setting them after binding still takes effect, and a null
 * listener makes that click do nothing.
 */
package app.room.settings

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ImageLoader
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class WatchingListAdapter(
    val userList: List<UserInfo>,
    val imageLoader: ImageLoader
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives a whole-row tap with that row's user and position.
     */
    var itemClickListener: ((userInfo: UserInfo, position: Int) -> Unit)? = null

    /**
     * Receives a tap on the flAdd area with that row's user and position.
     */
    var addClickListener: ((userInfo: UserInfo, position: Int) -> Unit)? = null

    override fun getItemCount() = userList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates WatchingViewHolder.
        val vh = holder as WatchingViewHolder
        val userInfo = userList[position]
        vh.nameText.text = userInfo.name
        imageLoader.display(userInfo.avatar, vh.headImage)

        val button = QMUIRoundButtonDrawable()
        // friendType 1 and any unlisted value get a white fill with a 1dp purple outline. Types 2
        // and 3 get a gray fill, each with its own status icon.
        when (userInfo.friendType) {
            1 -> {
                button.setColor(AppCompatResources.getColorStateList(vh.addLayout.context, R.color.white))
                button.setStroke(
                    ApiService.dp2px(vh.addLayout.context, 1),
                    AppCompatResources.getColorStateList(vh.addLayout.context, R.color.btn_purple)
                )
                vh.statusImage.setImageResource(R.drawable.ic_icon_small_add_highlight)
            }
            3 -> {
                button.setColor(AppCompatResources.getColorStateList(vh.addLayout.context, R.color.btn_gray))
                vh.statusImage.setImageResource(R.drawable.ic_icon_small_bothfollow_light_quaternary)
            }
            2 -> {
                button.setColor(AppCompatResources.getColorStateList(vh.addLayout.context, R.color.btn_gray))
                vh.statusImage.setImageResource(R.drawable.ic_icon_small_finish_light_quaternary)
            }
            else -> {
                button.setColor(AppCompatResources.getColorStateList(vh.addLayout.context, R.color.white))
                button.setStroke(
                    ApiService.dp2px(vh.addLayout.context, 1),
                    AppCompatResources.getColorStateList(vh.addLayout.context, R.color.btn_purple)
                )
                vh.statusImage.setImageResource(R.drawable.ic_icon_small_add_highlight)
            }
        }
        // A new drawable is built on every bind, so a recycled row never keeps the previous user's
        // style.
        button.setCornerRadius(ApiService.dp2px(vh.addLayout.context, 4).toFloat())
        button.setIsRadiusAdjustBounds(false)
        QMUIViewHelper.setBackgroundKeepingPadding(vh.addLayout, button)

        // Each lambda keeps the bind-time position and looks the user up in userList again when
        // clicked.
        vh.addLayout.onSingleClick {
            addClickListener?.invoke(userList[position], position)
        }

        holder.itemView.onSingleClick {
            itemClickListener?.invoke(userList[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_watching_list, parent, false)
        return WatchingViewHolder(view)
    }

    /**
     * Finds the four row views once per inflated row so every later bind reuses them.
     */
    class WatchingViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        val addLayout: QMUIRoundFrameLayout = root.findViewById(R.id.flAdd)

        val statusImage = root.findViewById<ImageView>(R.id.ivStatus)

        val headImage = root.findViewById<QMUIRadiusImageView2>(R.id.ivHead)

        val nameText = root.findViewById<TextView>(R.id.tvName)
    }
}
