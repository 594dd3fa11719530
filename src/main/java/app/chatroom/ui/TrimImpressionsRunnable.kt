/*
 * Fits the user card's impression tag row to its width. After layout, it adds up each tag's width
 * plus its end margin and compares the total with the row width minus 32dp. If the tags overflow
 * before the last one, it posts a second runnable that removes the excess. Either way, the
 * impressions are marked loaded and the fragment is asked to show its content.
 */
package app.chatroom.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService

class TrimImpressionsRunnable(private val view: View, private val fragment: UserCardDialog) : Runnable {
    override fun run() {
        // An empty row does nothing, and impressionsLoaded is not set on this path.
        if (fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).childCount != 0) {
            var visiblePx =
                fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).width -
                        ApiService.dp2px(fragment.requireContext(), 32)
            // Example: a 300px row with 32dp = 96px gives visiblePx 204. Tags of 80px give totals
            // 80, 160, 240, so the loop stops at index 2.
            var childTotalPx = 0
            var index = 0
            for (i in 0 until fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).childCount) {
                index = i
                val childView = fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).getChildAt(i)
                val size = childView.width
                val margin = with(childView) {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        (layoutParams as ViewGroup.MarginLayoutParams).marginEnd
                    } else {
                        0
                    }
                }
                childTotalPx += (size + margin)
                if (childTotalPx >= visiblePx) {
                    break
                }
            }
            // index equals the last child both when nothing overflows and when the overflow first
            // happens at the last tag. In either case every tag is kept.
            if (index == fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).childCount - 1) {
                fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).visibility = View.VISIBLE
                fragment.viewModel.impressionsLoaded = true
                fragment.showContentIfReady()
            } else {
                // The removal is posted to the view's queue, so it runs after this pass rather
                // than inside it.
                view.post(
                    RemoveViewsRunnable(index, this)
                )
            }
        }
    }

    class RemoveViewsRunnable(private val index: Int, private val owner: TrimImpressionsRunnable) : Runnable {
        override fun run() {
            //超出视图宽度时，移除多余的标签
            var nums =
                if (owner.fragment.viewModel.isAccountChanged()) {
                    owner.fragment.requireView()
                        .findViewById<LinearLayout>(R.id.llBlackImpressions).childCount - index - 1
                } else {
                    owner.fragment.requireView()
                        .findViewById<LinearLayout>(R.id.llBlackImpressions).childCount - index
                }

            // index 0 is rejected here, so a first tag that already overflows only logs and
            // removes nothing.
            if ((index - 1) < 0 || nums < 0 || (nums + index - 1) > owner.fragment.requireView()
                    .findViewById<LinearLayout>(R.id.llBlackImpressions).childCount
            ) {
                AppLogger.debug("remove views error")
            } else if (nums >= 1) {
                owner.fragment.requireView()
                    .findViewById<LinearLayout>(R.id.llBlackImpressions).removeViews(index, nums)
                owner.fragment.requireView().findViewById<LinearLayout>(R.id.llBlackImpressions).visibility =
                    View.VISIBLE
            }
            // Reached on every path, including the logged one, where visibility is left unchanged.
            owner.fragment.viewModel.impressionsLoaded = true
            owner.fragment.showContentIfReady()
        }
    }
}
