package app.room.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.util.hide
import app.common.util.show
import com.netease.gamechat.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.layout_load_more.view.*

class LoadMoreView(context: Context): ConstraintLayout(context), SwipeRecyclerView.LoadMoreView {

    // Inflating into this lets the synthetic refs loading and loadFinishText resolve to the child
    // views.
    init {
        inflate(context, R.layout.layout_load_more, this)
    }

    override fun onLoading() {
        loading.show()
        loadFinishText.hide()
    }

    // Empty data hides both views; with more pages the spinner stays; otherwise the finished text
    // replaces it.
    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        if (dataEmpty) {
            loading.hide()
            loadFinishText.hide()
        } else if (hasMore) {
            loading.show()
            loadFinishText.hide()
        } else {
            loading.hide()
            loadFinishText.show()
        }
    }

    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
    }
}
