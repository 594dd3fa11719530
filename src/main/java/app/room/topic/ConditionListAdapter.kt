/*
 * Shows a room's condition labels as a horizontal row of text items, and provides a decoration
 * that spaces them and draws a thin divider before each label after the first. The adapter puts
 * each string into the inflated row's text view. The decoration's offsets and its drawing both
 * test the child's adapter position, so the first label gets no gap and no divider.
 */
package app.room.topic

import com.netease.gamechat.api.ApiService
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.item_room_list_condition.view.text

/**
 *
 * 标签列表显示
 *
 */
class ConditionListAdapter(private val conditions: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = conditions.size

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The text view is reached through the synthetic accessor on itemView, so the holder class
        // keeps no view references of its own.
        viewHolder.itemView.text.text = conditions[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ConditionViewHolder(inflater.inflate(R.layout.item_room_list_condition, parent, false))
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class ConditionSpacingDecoration : RecyclerView.ItemDecoration() {
        private val paint = Paint()

        init {
            paint.color = Color.BLACK
            // 255 * 0.16 is 40.8, which truncates to 40, giving a faint translucent black.
            paint.alpha = (255 * 0.16f).toInt()
            paint.isAntiAlias = true
        }

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            // Position 0 and RecyclerView.NO_POSITION (-1) both fall to the else branch, so only
            // labels after the first get the 13dp left gap that the divider sits in.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = ApiService.dp2px(parent.context, 13)
            } else {
                outRect.left = 0
            }
        }

        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(child) > 0) {
                    // The divider starts 6dp left of the child's left edge, inside the 13dp gap,
                    // and is 1dp wide.
                    val x = child.left.toFloat() - ApiService.dp2px(parent.context, 6)
                    // Centres a 10dp bar vertically: at density 1 in a 40px-high list, y = (40 -
                    // 10) / 2 = 15, so the bar runs from 15 to 25.
                    val y = (parent.height - ApiService.dp2px(parent.context, 10)) / 2f
                    canvas.drawRect(x, y, x + ApiService.dp2px(parent.context, 1), y + ApiService.dp2px(parent.context, 10), paint)
                }
            }
        }
    }
}
