/*
 * Spaces the cells of a three-column grid: cells outside the first column get a left gap, and
 * cells outside the first row get a top gap.
 */
package com.netease.gamechat.ui.my

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.api.ApiService

class GridSpacingDecoration() : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // For example, position 4 (row 1, column 1) gets both gaps, while position 0 gets neither.
        if (position % 3 != 0) {
            outRect.left = ApiService.dp2px(parent.context, 8)
        } else {
            outRect.left = 0
        }

        if (position > 2) {
            outRect.top = ApiService.dp2px(parent.context, 8)
        } else {
            outRect.top = 0
        }
    }
}
