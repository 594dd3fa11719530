/*
 * Binds a UserInfoItem's profile to a list row: the avatar through the ImageLoader, the name, an
 * optional signature, a gender badge, and a click that opens MyActivity. Views are looked up on
 * every bind rather than cached. The signature and gender branches each set visibility explicitly,
 * so content from an earlier bind is either replaced or hidden.
 */
package app.chat.item

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ImageLoader
import app.room.settings.UserInfoItem
import com.netease.gamechat.R
import com.netease.gamechat.ui.my.MyActivity
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class UserInfoHolder(itemView: View, private val imageLoader: ImageLoader, private val activity: Activity) : ItemViewHolder(itemView) {
    /**
     * Data that is not a UserInfoItem, or that has a null userInfo, leaves the row untouched.
     */
    override fun bind(data: ListItem) {
        (data as? UserInfoItem)?.userInfo?.let { userInfo ->
            val avatar = userInfo.avatar ?: ""
            // A null avatar is passed to the loader as an empty string.
            imageLoader.display(avatar, itemView.findViewById<QMUIRadiusImageView>(R.id.avatar))
            itemView.findViewById<TextView>(R.id.name).text = userInfo.name
            if(!TextUtils.isEmpty(userInfo.signature)){
                itemView.findViewById<TextView>(R.id.signature).visible()
                itemView.findViewById<TextView>(R.id.signature).text = userInfo.signature
            } else {
                itemView.findViewById<TextView>(R.id.signature).gone()
            }
            // Gender codes 1 and 2 each show the badge with their own color and icon; any other
            // code hides the badge.
            when(userInfo.gender) {
                1 -> {
                    itemView.findViewById<QMUIRoundFrameLayout>(R.id.genderContainer).visible()
                    // The container's background must be a QMUIRoundButtonDrawable, or this cast
                    // throws. Its color is replaced with a fixed value for each gender code.
                    val stateListDrawable =
                        (itemView.findViewById<FrameLayout>(R.id.genderContainer).background) as QMUIRoundButtonDrawable
                    stateListDrawable.setColor(ColorStateList.valueOf(Color.parseColor("#3388FF")))
                    itemView.findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.ic_small_male)
                }
                2 -> {
                    itemView.findViewById<QMUIRoundFrameLayout>(R.id.genderContainer).visible()
                    val stateListDrawable =
                        (itemView.findViewById<FrameLayout>(R.id.genderContainer).background) as QMUIRoundButtonDrawable
                    stateListDrawable.setColor(ColorStateList.valueOf(Color.parseColor("#FA559B")))
                    itemView.findViewById<ImageView>(R.id.gender).setImageResource(R.drawable.ic_small_female)
                }
                else -> itemView.findViewById<QMUIRoundFrameLayout>(R.id.genderContainer).gone()
            }
            // If userId is null, the click does nothing.
            itemView.onSingleClick {
                userInfo.userId?.let {
                    MyActivity.start(activity, it)
                }
            }
        }
    }
}
