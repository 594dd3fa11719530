/*
 * Item decoration for a three-column grid. It puts 4dp above every item and 4dp to the left of
 * every item except the first of each row.
 */
package app.bind.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.api.ApiService

class SpacingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // viewLayoutPosition can be -1 (NO_POSITION) for a view without a layout position, and
        // such views keep the offsets set by super.
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        if (position > -1) {
            // The first item of each row of three gets no left spacing
            outRect.left = if (position % 3 == 0) {
                // Position 3 gives 3 % 3 == 0, so it starts row two with no left spacing, while
                // position 4 gets 4dp.
                ApiService.dp2px(view.context, 0)
            } else {
                ApiService.dp2px(view.context, 4)
            }
            outRect.top = ApiService.dp2px(view.context, 4)
        }
    }
}
