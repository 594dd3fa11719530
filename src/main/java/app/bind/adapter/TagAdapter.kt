package app.bind.adapter

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.ApiService
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.UserTag
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.qmuiteam.qmui.util.QMUIViewHelper
import androidx.appcompat.content.res.AppCompatResources

/**
 * @description 用户标签列表Adapter
 */
class TagAdapter(private val tags: List<UserTag>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** 存储记录被选中的Tag项 */
    private val selectedPositions = mutableSetOf<Int>()
    /**
     * 用户选择列表项监听器
     * 返回为true表示执行选择操作，返回为false表示取消选择操作
     */
    var selectionListener: ((UserTag, isSelected: Boolean) -> Boolean)? = null

    /**
     * The starting selection is the tags whose isAssigned is 1. It is keyed by list position, so
     * the tags list must keep its order.
     */
    init {
        tags.forEachIndexed { index, userTag ->
            if (userTag.isAssigned == 1) {
                selectedPositions.add(index)
            }
        }
    }

    override fun getItemCount(): Int = tags.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TagViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.item_user_tag,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TagViewHolder).apply {
            val tag = tags[position]
            val isSelected = selectedPositions.contains(position)
            // Dimensions other than 1, 2 or 3 are not bound, so a recycled view keeps its previous
            // text and colors.
            when (tag.dimension) {
                1 ->
                    bindTag(tag.displayName, "#FF6D4BFF", R.color.user_tag_game_bg, isSelected)
                2 ->
                    bindTag(tag.displayName, "#FFFF7349", R.color.user_tag_other_bg, isSelected)
                3 ->
                    bindTag(tag.displayName, "#FF00B6FE", R.color.user_tag_voice_bg, isSelected)
            }
        }

        holder.itemView.onSingleClick {
            // A null listener or a true return lets the toggle proceed, and only an explicit false
            // blocks it. The listener receives the state from before the toggle.
            if (selectionListener?.invoke(tags[position], selectedPositions.contains(position)) != false) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position)
                } else {
                    selectedPositions.add(position)
                }

                // Redraws every item so each tag shows the changed selection.
                notifyDataSetChanged()
            }
        }
    }

    class TagViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val nameView: TextView = root.findViewById(R.id.tvImpressionName)

        val bgLayout: QMUIRoundRelativeLayout = root.findViewById(R.id.rlBg)

        fun bindTag(name: String, textColor: String, colorId: Int, isSelected: Boolean) {
            nameView.run {
                text = name
                // Unselected tags use the shared default text and background colors. The passed-in
                // colors apply only when selected.
                setTextColor(Color.parseColor(if (isSelected) textColor else "#CC000000"))
            }

            bgLayout.run {
                val bgColor = AppCompatResources.getColorStateList(
                        context,
                        if (isSelected) colorId else R.color.user_tag_default_bg
                )
                val drawable = QMUIRoundButtonDrawable()
                drawable.setColor(bgColor)
                // The 4 dp corner radius is converted to pixels for the current density.
                drawable.setCornerRadius(ApiService.dp2px(context, 4))
                drawable.setIsRadiusAdjustBounds(false)
                QMUIViewHelper.setBackgroundKeepingPadding(this, drawable)
            }
        }
    }
}
