/*
 * RecyclerView adapter that draws each user tag as a rounded chip with an optional count.
 * onBindViewHolder picks a color set from the tag's dimension and hands it to the holder's bind,
 * which sets the texts and badge visibility and builds a new background drawable.
 */
package app.bind.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserTag
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.util.QMUIViewHelper
import androidx.appcompat.content.res.AppCompatResources

class UserTagAdapter(
    val tags: List<UserTag>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = tags.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as UserTagViewHolder
        val data = tags[position]
        // Dimensions 1 and 2 each get their own set, and any other value falls to the third. Each
        // set holds an opaque name color, a background color resource and the same hue at about
        // half alpha for the count.
        when (data.dimension) {
            1 -> {
                viewHolder.bind(
                    data.displayName,
                    "#FF6D4BFF",
                    R.color.user_tag_game_bg,
                    "#806D4BFF",
                    data.amount ?: 0
                )
            }
            2 -> {
                viewHolder.bind(
                    data.displayName,
                    "#FFFF7349",
                    R.color.user_tag_other_bg,
                    "#80FF7349",
                    data.amount ?: 0
                )
            }
            else -> {
                viewHolder.bind(
                    data.displayName,
                    "#FF00B6FE",
                    R.color.user_tag_voice_bg,
                    "#8000B6FE",
                    data.amount ?: 0
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return UserTagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_tag, parent, false))
    }

    class UserTagViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        val bgLayout = root.findViewById<QMUIRoundRelativeLayout>(R.id.rlBg)
        val nameView = root.findViewById<TextView>(R.id.tvImpressionName)
        val numView = root.findViewById<TextView>(R.id.tvImpressionNum)

        /**
         * backgroundColor is a color resource id, not a color value. The two color strings go
         * through Color.parseColor, which throws on null or malformed input.
         */
        fun bind(name: String?, nameColor: String?, backgroundColor: Int, textColorNum: String?, num: Int) {
            nameView.text = name
            nameView.setTextColor(Color.parseColor(nameColor))

            // The count shows only for values other than 0 and 1, so a missing amount, which the
            // adapter maps to 0, hides it. For example, 3 shows "3".
            if (num != 0 && num != 1) {
                numView.text = num.toString()
                numView.setTextColor(Color.parseColor(textColorNum))
                numView.visibility = View.VISIBLE
            } else {
                numView.visibility = View.GONE
            }

            // rounded background tinted with the tag's color
            val colorStateList = AppCompatResources.getColorStateList(bgLayout.context, backgroundColor)
            val drawable = QMUIRoundButtonDrawable()
            drawable.setColor(colorStateList)
            // The corner radius is 4dp converted to pixels for this view's context.
            drawable.setCornerRadius(ApiService.dp2px(bgLayout.context, 4).toFloat())
            drawable.setIsRadiusAdjustBounds(false)
            // Setting the background this way keeps the layout's existing padding.
            QMUIViewHelper.setBackgroundKeepingPadding(bgLayout, drawable)
        }
    }
}
