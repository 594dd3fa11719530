/*
 * Shows the profile's title bar once the page has scrolled past the user avatar and hides it above
 * that point. The threshold is computed on the first scroll event and stored in the fragment's
 * scrollY, where zero means not yet computed.
 */
package app.bind.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

class UserHeadScrollListener(val fragment: UserProfileFragment) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        AppLogger.debug("MyFragment scrollY:$scrollY")
        if (fragment.scrollY == 0) {
            // 计算需要多滑动多少距离的时候还有个标题栏的距离
            val location = IntArray(2)

            fragment.findView<QMUIRadiusImageView>(R.id.ivUserHead)
                .getLocationOnScreen(location)
            // The threshold is the avatar's bottom on screen minus the status bar and title bar
            // heights. For example, top 400, height 200, status bar 60 and title bar 120 give 420.
            val originY =
                location[1] + fragment.findView<QMUIRadiusImageView>(R.id.ivUserHead).height - ApiService.getStatusBarHeight(
                    fragment.findView<QMUIRadiusImageView>(R.id.ivUserHead).context
                ) - fragment.findView<ConstraintLayout>(R.id.clTitleBar).height
            fragment.scrollY = originY
        }
        fragment.scrollState = scrollY
        // A scroll exactly equal to the threshold already counts as past it.
        if (scrollY >= fragment.scrollY) {
            fragment.setTitleBarShown(true)
        } else {
            fragment.setTitleBarShown(false)
        }
    }
}
