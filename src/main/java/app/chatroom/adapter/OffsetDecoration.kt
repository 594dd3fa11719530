/*
 * Shifts item views sideways with translationX rather than layout offsets, so outRect stays empty
 * and item spacing is unchanged.
 */
package app.chatroom.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OffsetDecoration(
    private val firstVisibleIndex: Int,
    private val translationX: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val index = parent.getChildAdapterPosition(view)
        // Every item must be set on each pass, because recycled views keep any translation they
        // had earlier. A view with no adapter position gets -1 and is reset whenever
        // firstVisibleIndex is at least 0.
        if (index >= firstVisibleIndex) {
            view.translationX = translationX
        } else {
            view.translationX = 0.0f
        }
    }
}
