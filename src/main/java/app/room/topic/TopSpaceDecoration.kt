/*
 * Item decoration that gives every RecyclerView item a 20 dp top offset, converted to pixels on
 * each layout pass.
 */
package app.room.topic

import com.netease.gamechat.api.ApiService
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = ApiService.dp2px(parent.context, 20)
    }
}
