/*
 * Runnable that turns the vpContainer pager to the page in the intent's EXTRA_SELECTED_INDEX
 * extra, or page 0 when absent, without animation.
 */
package app.room.settings

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.netease.gamechat.R
import com.netease.gamechat.ui.message.WatchingListActivity

class SelectTabRunnable(private val tabView:View, private val activity: WatchingListActivity) : Runnable{
    override fun run() {
        val position = activity.intent.getIntExtra(
            "EXTRA_SELECTED_INDEX",
            0
        )
        activity.findViewById<ViewPager>(R.id.vpContainer).setCurrentItem(position, false)
    }
}
