/*
 * Lists condition strings in a horizontal strip, one item_room_condition row each. The nested
 * decoration leaves a 9dp gap before every item after the first. It draws a 1dp-wide, 10dp-tall
 * translucent white bar inside that gap, centred vertically in the RecyclerView.
 */
package app.chatroom.adapter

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
import kotlinx.android.synthetic.main.item_room_condition.view.*

class ConditionListAdapter(private val conditions: List<String>) : RecyclerView.Adapter<ConditionListAdapter.ConditionViewHolder>() {

    override fun getItemCount(): Int {
        return conditions.size
    }

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        // text is the TextView from the inflated layout.
        val textView = holder.itemView.text
        textView.text = conditions[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_room_condition, parent, false)
        return ConditionViewHolder(view)
    }

    class ConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class ConditionDividerDecoration : RecyclerView.ItemDecoration() {

        private val paint = Paint()

        init {
            paint.color = Color.WHITE
            // 40.8 truncates to 40, a low alpha out of 255.
            paint.alpha = 40.8f.toInt()
            paint.isAntiAlias = true
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapterPosition = parent.getChildAdapterPosition(view)
            // Position 0 gets no gap, and so does a view with no adapter position (-1).
            outRect.left = if (adapterPosition > 0) {
                ApiService.dp2px(parent.context, 9)
            } else {
                0
            }
        }

        // Draws a short vertical divider to the left of every item but the first.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val view = parent.getChildAt(i)
                // Skips the first item and views that are detached from the adapter.
                if (parent.getChildAdapterPosition(view) > 0) {
                    // The bar sits 4dp left of the item's edge, inside the 9dp gap; e.g. at 2px
                    // per dp with left 100, it spans x 92 to 94.
                    val startX = view.left.toFloat() - 1f * ApiService.dp2px(parent.context, 4)
                    // Centres the 10dp bar: a 60px-high list at 2px per dp gives startY 20 and
                    // endY 40.
                    val startY = (parent.height - ApiService.dp2px(parent.context, 10)) / 2f
                    val endX  = startX + ApiService.dp2px(parent.context, 1)
                    val endY  = startY + ApiService.dp2px(parent.context, 10)
                    c.drawRect(startX, startY, endX, endY, paint)
                }
            }
        }

    }
}
