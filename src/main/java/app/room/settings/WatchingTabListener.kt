/*
 * Responds to page changes in a two-tab pager by dimming the unselected tab label and sliding an
 * indicator image under the selected one. It looks up every view from the given activity on each
 * call.
 */
package app.room.settings

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.WatchingListActivity

/**
 * [WatchingTabListener]
 *
 * **描述**: 我关注的/关注我的 Tab切换监听
 */
class WatchingTabListener(val activity: WatchingListActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Center the indicator under the selected tab label
        val selectIndicatorX = if (position == 1) {
            // Widths are halved with integer division, so odd widths round down. For example, a
            // label at x=100 with width 80 and an indicator of width 20 gives 100 + (40 - 10) =
            // 130.
            activity.findViewById<TextView>(R.id.tvBeWatched).x + (activity.findViewById<TextView>(R.id.tvBeWatched).width / 2 - activity.findViewById<ImageView>(R.id.ivTabIndicator).width / 2)
        } else {
            activity.findViewById<TextView>(R.id.tvWatching).x + (activity.findViewById<TextView>(R.id.tvWatching).width / 2 - activity.findViewById<ImageView>(R.id.ivTabIndicator).width / 2)
        }

        // Both colors are black. #4D has lower alpha than #E6, so the label that is not selected
        // appears dimmer.
        activity.findViewById<TextView>(R.id.tvWatching).setTextColor(if (position == 1) Color.parseColor("#4D000000") else Color.parseColor("#E6000000"))
        activity.findViewById<TextView>(R.id.tvBeWatched).setTextColor(if (position == 0) Color.parseColor("#4D000000") else Color.parseColor("#E6000000"))

        // The indicator animates from its current x to the absolute target.
        activity.findViewById<ImageView>(R.id.ivTabIndicator).animate().x(selectIndicatorX).start()
    }
}
