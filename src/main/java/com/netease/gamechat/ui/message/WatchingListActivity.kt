/*
 * Hosts a two-page pager of WatchingFragment lists, with tab labels, a back button and several
 * share or add buttons. start carries the page index in EXTRA_SELECTED_INDEX. onCreate builds both
 * fragments, makes each tab click set the pager position, then attaches the page-change listener
 * and the adapter. It then schedules SelectTabRunnable to run once before the pager's first draw.
 * The adapter reads pages straight from the shared fragment list, so the list's order decides
 * which fragment each tab shows.
 */
package com.netease.gamechat.ui.message

import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.touchAlphaEffect
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.base.ChatRoomBaseActivity
import app.room.settings.SelectTabRunnable
import app.room.settings.WatchingFragment
import app.room.settings.UserListViewModel
import app.room.settings.WatchingTabListener
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import kotlinx.android.synthetic.main.activity_watching_list.*
import androidx.fragment.app.FragmentPagerAdapter
import unnamed.WatchingListClickHandler

class WatchingListActivity : ChatRoomBaseActivity() {

    companion object {
        /**
         * index defaults to 0, the first page.
         */
        fun start(context: Context, index: Int = 0) {
            context.startActivity(Intent(context, WatchingListActivity::class.java).apply {
                putExtra("EXTRA_SELECTED_INDEX", index)
            })
        }
    }

    private lateinit var mFragments: List<WatchingFragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this)
        ApiService.setStatusBarLightMode(this)
        setContentView(R.layout.activity_watching_list)
        val viewModel = ViewModelProvider(
            viewModelStore, viewModelFactory
        )[UserListViewModel::class.java]

        // Position 0 holds newInstance(2) and position 1 holds newInstance(1); the tab clicks
        // below and getItem both index this list, so reordering it swaps what each tab shows.
        mFragments = listOf(
            WatchingFragment.newInstance(2), WatchingFragment.newInstance(1)
        )

        findViewById<ImageView>(R.id.ivBack).onSingleClick { _ ->
            finishAfterTransition()
        }
        findViewById<TextView>(R.id.tvWatching).onSingleClick { _ ->
            vpContainer.currentItem = 0
        }
        findViewById<TextView>(R.id.tvBeWatched).onSingleClick {
            vpContainer.currentItem = 1
        }

        // Each button builds a fresh WatchingListClickHandler with its own code and runs it with
        // the clicked view.
        findViewById<ImageView>(R.id.ivAddFriend).onSingleClick {
            WatchingListClickHandler(3, this@WatchingListActivity).invoke(it)
        }
        // The three image buttons get a pressed alpha of 0.6 here and their click handlers
        // separately below.
        findViewById<QMUIRadiusImageView>(R.id.ivLine).touchAlphaEffect(0.6f)
        findViewById<QMUIRadiusImageView>(R.id.ivTwitter).touchAlphaEffect(0.6f)
        findViewById<QMUIRadiusImageView>(R.id.ivLink).touchAlphaEffect(0.6f)
        findViewById<QMUIRadiusImageView>(R.id.ivLine).onSingleClick {
            WatchingListClickHandler(4, this@WatchingListActivity).invoke(it)
        }
        findViewById<QMUIRadiusImageView>(R.id.ivTwitter).onSingleClick {
            WatchingListClickHandler(5, this@WatchingListActivity).invoke(it)
        }
        findViewById<QMUIRadiusImageView>(R.id.ivLink).onSingleClick {
            WatchingListClickHandler(6, this@WatchingListActivity).invoke(it)
        }

        // page change listener
        vpContainer.addOnPageChangeListener(WatchingTabListener(this))

        vpContainer.adapter =
            WatchingPagerAdapter(supportFragmentManager, mFragments)
        // Added after the adapter is set, so the runnable, which fires once just before
        // vpContainer first draws, sees both pages attached.
        OneShotPreDrawListener.add(
            vpContainer,
            SelectTabRunnable(vpContainer, this)
        )
    }

    // 1: only the current fragment is resumed
    class WatchingPagerAdapter(
        fm: FragmentManager, private val fragments: List<WatchingFragment>
    ) : FragmentPagerAdapter(fm, 1) {
        // fragment of the page at the given position
        override fun getItem(position: Int): Fragment {
            // Returns the same instance for a position on every call; a position outside 0..1
            // throws IndexOutOfBoundsException.
            return fragments[position]
        }

        // page count
        override fun getCount(): Int {
            return fragments.size
        }

    }
}
