package app.room.topic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.api.ApiService.Companion.dp2px

class TopSpaceDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every item, including the first, gets 20dp above it.
        outRect.top = dp2px(parent.context, 20)
    }
}
