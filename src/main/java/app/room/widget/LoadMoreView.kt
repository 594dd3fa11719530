/*
 * Footer shown by SwipeRecyclerView while paging. It switches between a loading indicator and a
 * finished-loading text. Wait and error callbacks leave the views as they are.
 */
package app.room.widget

import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.gamechat.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.layout_load_more.view.*

class LoadMoreView(context: Context): ConstraintLayout(context), SwipeRecyclerView.LoadMoreView {

    init {
        inflate(context, R.layout.layout_load_more, this)
    }

    override fun onLoading() {
        loading.visible()
        loadFinishText.gone()
    }

    // Empty data hides both views. More pages keep the spinner visible. The last page swaps the
    // spinner for the finished text.
    override fun onLoadFinish(dataEmpty: Boolean, hasMore: Boolean) {
        if (dataEmpty) {
            loading.gone()
            loadFinishText.gone()
        } else if (hasMore) {
            loading.visible()
            loadFinishText.gone()
        } else {
            loading.gone()
            loadFinishText.visible()
        }
    }

    // Intentionally left empty, so no view changes happen here.
    override fun onWaitToLoadMore(loadMoreListener: SwipeRecyclerView.LoadMoreListener?) {
    }

    override fun onLoadError(errorCode: Int, errorMessage: String?) {
    }
}
