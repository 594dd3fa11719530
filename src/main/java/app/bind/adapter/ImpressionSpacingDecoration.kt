/*
 * Adds a 30 dp top gap above every item of a RecyclerView except the first, whose top offset stays
 * 0.
 */
package app.bind.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.api.ApiService

class ImpressionSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position reports NO_POSITION (-1), so it also falls into the
        // zero-gap branch.
        if (position > 0) {
            outRect.top = ApiService.dp2px(parent.context, 30)
        } else {
            outRect.top = 0
        }
    }
}
