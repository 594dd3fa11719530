/*
 * Shows a horizontal strip of topic tabs over a ViewPager of room pages and keeps the two in step:
 * tapping a tab moves the pager, and paging moves a colored indicator and re-centers the strip.
 * Pull-to-refresh asks the view model's repository for the topic list, observed through
 * TopicListObserver, and updateTopics takes lists in. The first update builds the tab adapter, and
 * later ones refresh it in place. The pager adapter is only built from non-cached data, so cached
 * lists can fill the tabs first. selectedTopic and each topic's isSelect flag are the shared
 * selection state read by the header, the filter dialog and the tab animations.
 */
package app.room.topic

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.visible
import com.netease.gamechat.api.gone
import com.netease.gamechat.api.ApiService
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.hall.CreateRoomActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.umeng.analytics.MobclickAgent
import app.base.BaseFragment
import app.base.ChatRoomBaseActivity
import app.common.util.AppLogger
import app.common.util.SharedPrefs
import kotlinx.android.synthetic.main.fragment_hall.*

class LobbyFragment : BaseFragment() {
    // Null until the first non-empty updateTopics and again after onDestroyView; whether it is
    // null decides if updateTopics builds the strip or only swaps its data.
    var topicAdapter: TopicAdapter2? = null
    // Created only by the first update with isCache false; later fresh updates refill its topics
    // list.
    var roomPagerAdapter: TopicPagerAdapter? = null
    // Scoped to the activity in onActivityCreated, so the activity's other fragments share this
    // instance.
    lateinit var viewModel: TopicViewModel

    // Set by tab clicks, page selection and the first build; the filter dialog reads it, and a
    // refresh uses its id to restore the pager position.
    var selectedTopic: TopicInfo? = null

    // The app-bar listener of the last topic load, replaced on each load.
    var appBarListener: AppBarLayout.OnOffsetChangedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_hall, container, false)

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(TopicViewModel::class.java)
        // Top padding equal to the status bar height keeps content below it.
        view?.setPadding(0, ApiService.getStatusBarHeight(activity!!), 0, 0)
        refreshLayout.setOnRefreshListener {
            if (view == null) {
                return@setOnRefreshListener
            }
            // Sets touchBlocked before the forced reload (argument true); the observer is bound to
            // this fragment's lifecycle.
            ebw_swipe_target.touchBlocked = true
            viewModel.topicRepository.loadTopicList(true)
                .observe(this, TopicListObserver(this))
        }
        // Starts in the refreshing state; the load call itself is only issued from the refresh
        // listener above.
        refreshLayout.setRefreshing(true)
        topicList.addItemDecoration(TopicAdapter2.SpacingDecoration())
        createRoom.onSingleClick {
            // The pref defaults to true, so only the first click on this install reports first as
            // 是 and flips the flag; every later click reports 否. Both paths then open
            // CreateRoomActivity.
            if (SharedPrefs.getPref(it.context, "IS_FIRST_CLICK_CREATE_ROOM", true)) {
                SharedPrefs.putPref(it.context, "IS_FIRST_CLICK_CREATE_ROOM", false)
                val map = mapOf(Pair("first", "是"))
                AppLogger.info("[report event] eventId create_room_click params $map")
                MobclickAgent.onEventObject(it.context, "create_room_click", map)
            } else {
                val map = mapOf(Pair("first", "否"))
                AppLogger.info("[report event] eventId create_room_click params $map")
                MobclickAgent.onEventObject(it.context, "create_room_click", map)
            }
            CreateRoomActivity.start(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping both adapters makes the next updateTopics rebuild them against the new views
        // instead of refreshing ones bound to the destroyed layout.
        topicAdapter = null
        roomPagerAdapter = null
    }

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        // Reported on every resume, including returns from other screens.
        AppLogger.info("[report event] eventId lobby_entery params null")
        MobclickAgent.onEvent(context, "lobby_entery")
    }

    // Estimates how far the tab strip has scrolled, assuming every tab has the first visible tab's
    // width plus an 8dp gap. It expects a visible child; the !! throws if none is laid out.
    private fun getListOffset(): Int {
        val manager = topicList.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()
        val firstView = manager.findViewByPosition(firstVisibleItemPosition)!!
        val width = firstView.width
        // Example: first visible index 2, width 90px, gap 24px, left -30 gives (24 + 90) * 2 + 30
        // = 258, plus paddingLeft.
        val offset = (ApiService.dp2px(activity!!, 8) + width) * firstVisibleItemPosition - firstView.left
        return topicList.paddingLeft + offset
    }

    private fun showFilterDialog() {
        // Does nothing until a topic is selected; the dialog gets the topic id under topic_id, and
        // confirmation goes to TopicOptionsHandler.
        val topic = selectedTopic ?: return
        val dialog = RoomFilterDialog()
        val bundle = Bundle()
        bundle.putString("topic_id", topic.id)
        dialog.arguments = bundle
        dialog.confirmListener = TopicOptionsHandler(topic, this)
        dialog.show(childFragmentManager, "roomFilter")
    }

    fun updateTopics(tops: List<TopicInfo>?, isCache: Boolean) {
        // Null or empty lists leave the screen as it is.
        if (tops == null || tops.isEmpty()) {
            return
        }
        if (topicAdapter != null) {
            topicAdapter?.let { t ->
                for ((index, topicInfo) in tops.withIndex()) {
                    // Restores the pager to the selected topic's new index, posted so it runs
                    // after layout and without animation. If the id is not in the new list,
                    // nothing is marked selected here. parseColor throws on a color string it
                    // cannot parse.
                    if (selectedTopic?.id == topicInfo.id) {
                        roomViewPager.post {
                            roomViewPager.setCurrentItem(index, false)
                        }
                        topicInfo.isSelect = true
                        (indicator.background as QMUIRoundButtonDrawable).setColor(ColorStateList.valueOf(Color.parseColor(topicInfo.color)))
                        topicName.text = topicInfo.displayName
                        topicTopName.text = topicInfo.displayName
                        break
                    }
                }
                // Replaces the adapter's list contents in place, then rebinds every tab.
                t.data.clear()
                t.data.addAll(tops)
                t.notifyDataSetChanged()
            }
        }else {
            topicList.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
            if (tops.isNotEmpty()) {
                val first = tops[0]
                // On the first build the first topic becomes selected. Topics with an empty id
                // hide both filter buttons.
                selectedTopic = first
                tops[0].isSelect = true
                topicName.text = first.displayName
                topicTopName.text = first.displayName
                imageLoader.display(first.icon, topicIcon)
                if (TextUtils.isEmpty(first.id)) {
                    filter.gone()
                    topFilter.gone()
                } else {
                    filter.visible()
                    topFilter.visible()
                }
            }
            // Both filter buttons report the same event and open the same dialog.
            filter.onSingleClick {
                val context = requireContext()
                AppLogger.info("[report event] eventId filter_button_click params null")
                MobclickAgent.onEvent(context, "filter_button_click")
                showFilterDialog()
            }
            topFilter.onSingleClick {
                val context = requireContext()
                AppLogger.info("[report event] eventId filter_button_click params null")
                MobclickAgent.onEvent(context, "filter_button_click")
                showFilterDialog()
            }
            topicTopName.onSingleClick {
                // Tapping the collapsed title expands the app bar and posts true to
                // topicVisibleData.
                appBar.setExpanded(true, true)
                viewModel.topicVisibleData.setValue(true)
            }
            topicAdapter = TopicAdapter2(imageLoader, tops, { itemView, position, topicInfo ->
                run {
                    // Moving the pager fires onPageSelected, which does the header and
                    // tab-animation work. The scroll then centers the tapped tab: screen 1080,
                    // width 200, left 700 gives -((440) - 700) = 260, moving the tab's left to
                    // 440.
                    roomViewPager.currentItem = position
                    selectedTopic = topicInfo
                    val p = topicList
                    val smoothScrollX =
                        -((ApiService.getScreenWidth(itemView.context) - itemView.width) / 2.0f - itemView.left).toInt()
                    p.smoothScrollBy(smoothScrollX, 0)
                }
            })
            topicList.adapter = topicAdapter
            topicList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Keeps the indicator under the current tab while the strip scrolls, taking
                    // 98dp as the tab pitch.
                    indicator.translationX = roomViewPager.currentItem * ApiService.dp2px(activity!!, 98) * 1.0f  - getListOffset()
                }
            })
        }

        // Cached data only fills the tab strip; the pager waits for a fresh list.
        if (isCache) {
            return
        }

        if (roomPagerAdapter == null) {
            // The cast requires the host activity to be a ChatRoomBaseActivity. The offscreen
            // limit of size - 1 keeps every page alive.
            roomPagerAdapter = TopicPagerAdapter(requireActivity() as ChatRoomBaseActivity, tops)
            roomViewPager.adapter = roomPagerAdapter
            roomViewPager.offscreenPageLimit = tops.size - 1

            roomViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    topicAdapter?.let { t ->
                        val topics = t.data
                        // Fractional page position: position 1 with offset 0.25 gives 1.25. The
                        // indicator sits at 1.25 * 98dp minus the strip offset, and its color is
                        // 25% of the way from topic 1's color to topic 2's.
                        val currentPage = position + positionOffset
                        if (currentPage < 0 || currentPage >= topics.size) {
                            return
                        }
                        indicator.translationX = currentPage * ApiService.dp2px(activity!!, 98) - getListOffset()
                        // Whole positions at either end use one color, so the last page never
                        // reads index + 1 past the list.
                        val color = if (currentPage == 0f) {
                            Color.parseColor(topics[currentPage.toInt()].color)
                        } else if (currentPage == topics.size - 1f) {
                            Color.parseColor(topics[currentPage.toInt()].color)
                        } else {
                            ArgbEvaluator().evaluate(positionOffset,
                                Color.parseColor(topics[currentPage.toInt()].color),
                                Color.parseColor(topics[currentPage.toInt() + 1].color)) as Int
                        }
                        (indicator.background as QMUIRoundButtonDrawable).setColor(ColorStateList.valueOf(color))

                    }
                }

                override fun onPageSelected(position: Int) {
                    //滑动卡片动画效果
                    topicAdapter?.let {
                        // Index of the previously selected topic, or -1 if none. Tabs on screen
                        // are animated: the old one drops back from 6dp up and the new one rises
                        // 6dp, each over 300ms.
                        val i = it.data.indexOfFirst { it.isSelect }
                        var last = false
                        val listOffset = 6
                        for (index in 0 until topicList.childCount) {
                            val child = topicList.getChildAt(index)
                            if (topicList.getChildAdapterPosition(child) == i) {
                                val holder = topicList.getChildViewHolder(child) as TopicAdapter2.TopicViewHolder
                                val model = holder.topicInfo
                                model?.isSelect = false
                                val itemView = holder.itemView
                                val animator = ObjectAnimator.ofFloat(itemView, "translationY", -ApiService.dp2px(itemView.context, listOffset) * 1.0f, 0.0f)
                                animator.duration = 300
                                animator.interpolator = AccelerateDecelerateInterpolator()
                                animator.start()
                                last = true
                                break
                            }
                        }

                        var cur = false
                        for (index in 0 until topicList.childCount) {
                            val child = topicList.getChildAt(index)
                            if (topicList.getChildAdapterPosition(child) == position) {
                                val holder = topicList.getChildViewHolder(child) as TopicAdapter2.TopicViewHolder
                                val model = holder.topicInfo
                                model?.isSelect = true
                                val itemView = holder.itemView
                                val animator = ObjectAnimator.ofFloat(itemView, "translationY", 0.0f, -ApiService.dp2px(itemView.context, listOffset) * 1.0f)
                                animator.duration = 300
                                animator.interpolator = AccelerateDecelerateInterpolator()
                                animator.start()
                                cur = true
                                break
                            }
                        }
                        // The old tab was off screen, so its flag is cleared in the data and it is
                        // rebound instead of animated.
                        if (!last && i != -1) {
                            it.getItem(i).isSelect = false
                            it.notifyItemChanged(i)
                        }
                        // Same for the new tab when it is off screen.
                        if (!cur) {
                            it.data[position].isSelect = true
                            it.notifyItemChanged(position)
                        }
                    }

                    //选择
                    topicAdapter?.let {  t ->
                        val info = t.data[position]
                        val context = requireContext()
                        // Reports the chosen topic's display name, then makes it the selected
                        // topic and updates the header. Empty-id topics hide the filters, as on
                        // the first build.
                        val map = HashMap<String, Any?>()
                        map["type"] = info.displayName
                        AppLogger.info("[report event] eventId lobby_topic_select params $map")
                        MobclickAgent.onEventObject(context, "lobby_topic_select", map)
                        selectedTopic = info
                        topicName.text = info.displayName
                        topicTopName.text = info.displayName
                        imageLoader.display(info.icon, topicIcon)
                        if (TextUtils.isEmpty(info.id)) {
                            filter.gone()
                            topFilter.gone()
                        } else {
                            filter.visible()
                            topFilter.visible()
                        }
                    }


                    //标签滑动
                    val layoutManager = topicList.layoutManager as LinearLayoutManager
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    // Skips centering when the strip has no laid-out children.
                    if (firstVisibleItemPosition == -1 || topicList.childCount <= 0) {
                        return
                    }
                    val child = topicList.getChildAt(0)
                    // Estimates the target tab's left from child 0, stepping width + 8dp per
                    // index. Example: left -20, width 200, gap 24, position 3, first visible 1
                    // gives -20 + 224 * 2 = 428; centered left is (1080 - 200) / 2 = 440, so it
                    // scrolls by -12.
                    topicList.smoothScrollBy(-((ApiService.getScreenWidth(child.context) - child.width) / 2.0f - (child.left + (child.width + ApiService.dp2px(requireContext(), 8)) * (position - firstVisibleItemPosition)))
                        .toInt(), 0)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }else {
            // Later fresh loads refill the existing pager adapter's topics instead of creating a
            // new adapter.
            roomPagerAdapter?.run {
                topics.clear()
                topics.addAll(tops)
                notifyDataSetChanged()
            }
        }
    }

}
