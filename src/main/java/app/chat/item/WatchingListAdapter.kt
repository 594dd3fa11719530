/*
 * PagedListAdapter supplies the rows and diffs them, matching by id and comparing by equality.
 * Each bind resolves the logged-in user's id and writes it to UserSession.currentAccount. If
 * UserSession has no loginInfo yet, the bind first reads "user_info" from shared prefs. Taps on
 * the row and on the follow button go to the two optional callbacks, along with the user and the
 * position of that bind.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.LoginInfo
import com.netease.gamechat.model.UserInfo
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import app.common.util.ImageLoader
import app.common.util.SharedPrefs
import app.di.AppInjector
import app.login.UserSession
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.util.QMUIViewHelper

/**
 * A paged list of users with a follow button whose look depends on user.friendType. The logged-in
 * user's own row hides the button.
 */
class WatchingListAdapter(private val imageLoader: ImageLoader) :
    PagedListAdapter<UserInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Both callbacks are optional, and while one is null its taps do nothing. Each receives the
     * user and the position captured at bind time.
     */
    var onItemClick: ((UserInfo, Int) -> Unit)? = null
    var onFollowClick: ((UserInfo, Int) -> Unit)? = null

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // getItem can return null for a placeholder that has not loaded, and such a row binds
        // nothing.
        val user = getItem(position)
        if (user != null) {
            val holder = viewHolder as WatchingViewHolder
            holder.nameText.text = user.name
            imageLoader.display(user.avatar, holder.avatarImage)
            val userId = user.id
            val loginInfo: LoginInfo?
            if (UserSession.loginInfo == null) {
                val json = SharedPrefs.getPref(AppInjector.app, "user_info", "")
                if (json.isBlank()) {
                    loginInfo = null
                } else {
                    UserSession.loginInfo = ApiService.fromJson(json, LoginInfo::class.java)
                    loginInfo = UserSession.loginInfo
                }
            } else {
                loginInfo = UserSession.loginInfo
            }
            // With no login info, myId falls back to empty and is still written to currentAccount.
            val myId = loginInfo?.userId ?: ""
            UserSession.currentAccount = myId
            if (userId == myId) {
                holder.addButton.visibility = View.GONE
            } else {
                holder.addButton.visibility = View.VISIBLE
                // A fresh drawable is built on every bind, so no fill or stroke carries over from
                // a recycled row.
                val shapeDrawable = QMUIRoundButtonDrawable()
                // Types 2 and 3 get a gray fill with different icons. Every other type gets a
                // white fill, a 1dp purple stroke and the add icon.
                when (user.friendType) {
                    2 -> {
                        shapeDrawable.setColor(
                            AppCompatResources.getColorStateList(holder.addButton.context, R.color.btn_gray)
                        )
                        holder.statusIcon.setImageResource(R.drawable.ic_icon_small_finish_light_quaternary)
                    }
                    3 -> {
                        shapeDrawable.setColor(
                            AppCompatResources.getColorStateList(holder.addButton.context, R.color.btn_gray)
                        )
                        holder.statusIcon.setImageResource(R.drawable.ic_icon_small_bothfollow_light_quaternary)
                    }
                    else -> {
                        shapeDrawable.setColor(
                            AppCompatResources.getColorStateList(holder.addButton.context, R.color.white)
                        )
                        shapeDrawable.setStroke(
                            ApiService.dp2px(holder.addButton.context, 1),
                            AppCompatResources.getColorStateList(holder.addButton.context, R.color.btn_purple)
                        )
                        holder.statusIcon.setImageResource(R.drawable.ic_icon_small_add_highlight)
                    }
                }
                // The 4dp radius applies to every friendType. Turning off radius adjustment keeps
                // that fixed radius rather than one derived from the view's size.
                shapeDrawable.setCornerRadius(ApiService.dp2px(holder.addButton.context, 4).toFloat())
                shapeDrawable.setIsRadiusAdjustBounds(false)
                // Replaces the button background while keeping the view's existing padding.
                QMUIViewHelper.setBackgroundKeepingPadding(holder.addButton, shapeDrawable)
            }
            // Both listeners are reset on every bind, replacing those of a recycled row. The
            // follow listener is set even when the button is hidden.
            holder.addButton.onSingleClick {
                onFollowClick?.invoke(user, position)
            }
            holder.itemView.onSingleClick {
                onItemClick?.invoke(user, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_watching_list, parent, false)
        return WatchingViewHolder(view)
    }

    /**
     * Each holder looks up its four views once, when it is created.
     */
    class WatchingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addButton: QMUIRoundFrameLayout = itemView.findViewById(R.id.flAdd)
        val statusIcon: ImageView = itemView.findViewById(R.id.ivStatus)
        val avatarImage: QMUIRadiusImageView2 = itemView.findViewById(R.id.ivHead)
        val nameText: TextView = itemView.findViewById(R.id.tvName)
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserInfo>() {
            override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                return oldItem == newItem
            }

            // Rows match by id alone. A user whose friendType changes under the same id is
            // therefore a content change, and that row is rebound.
            override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

}
