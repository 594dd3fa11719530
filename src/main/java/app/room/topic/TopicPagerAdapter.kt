/*
 * Pages through topics, building a room list view for a topic's id when the pager asks for that
 * page. It removes the view again when the page is destroyed.
 */
package app.room.topic

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.base.ChatRoomBaseActivity
import com.netease.gamechat.model.TopicInfo

/**
 *
 * 房间列表页适配器 每一个分类有一个
 *
 */
class TopicPagerAdapter(private val baseActivity: ChatRoomBaseActivity,
                        data: List<TopicInfo>) : PagerAdapter() {
    /**
     * Copies the passed list, so adding or removing topics here leaves the caller's list
     * unchanged.
     */
    val topics = ArrayList<TopicInfo>().apply { addAll(data) }

    override fun getCount() = topics.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = RoomListView(baseActivity, topics[position].id).also {
            container.addView(it)
        }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * The page object is the view itself, so identity comparison matches them.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changes to topics are reflected.
        return POSITION_NONE
    }
}
