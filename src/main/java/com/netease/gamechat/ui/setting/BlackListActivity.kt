/*
 * Shows the user's black list as a paged, swipeable list and reloads it from the first page when
 * the screen comes back after being stopped. onCreate gets the BlackListViewModel, binds an
 * adapter over the view model's blackList, wires the back, profile, remove and load-more
 * callbacks, then calls loadBlackList. loadBlackList starts a fetch coroutine in the view model's
 * scope that publishes into a fresh LiveData, which BlackListObserver watches. The hasMore flag
 * doubles as a reload marker: onStop sets it true, and onResume then clears the list, resets the
 * page and fetches again.
 */
package com.netease.gamechat.ui.setting

import com.netease.gamechat.api.onSingleClick
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ChatRoomBaseActivity
import app.model.Resource
import app.blacklist.BlackListAdapter
import app.blacklist.blackListFetchCoroutine
import app.blacklist.BlackListInfoCallback
import app.blacklist.BlackListViewModel
import app.blacklist.CloseClickCallback
import app.blacklist.ProfileClickCallback
import app.blacklist.RefreshListener
import app.blacklist.RemoveConfirmDialogFunction
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.BlackListInfo
import com.netease.gamechat.model.Page
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.launch

class BlackListActivity : ChatRoomBaseActivity() {

    lateinit var mViewModel: BlackListViewModel

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getViewModel(activity: BlackListActivity): BlackListViewModel {
            return activity.mViewModel
        }
    }

    /**
     * Each call makes a new LiveData and observer tied to this activity's lifecycle. The page is
     * read before the coroutine starts, so the fetch uses the page in place at the call.
     */
    fun loadBlackList() {
        mViewModel.hasMore = false
        val page = mViewModel.page
        val result = MutableLiveData<Resource<BlackListInfo>>()
        mViewModel.scope.launch { blackListFetchCoroutine(result, mViewModel, page) }
        result.observe(
            this,
            BlackListObserver(this)
        )
    }

    /**
     * Only the success case is given a handler; other Resource states get no callback here.
     */
    class BlackListObserver(val activity: BlackListActivity) : Observer<Resource<BlackListInfo>> {
        override fun onChanged(value: Resource<BlackListInfo>) {
            value.handleResult(onSuccess = BlackListInfoCallback(this))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarLightMode(this)
        ApiService.setNavigationBarLightMode(this)
        setContentView(R.layout.activity_black_list)
        // Must run before anything reads mViewModel, since a lateinit read before assignment
        // throws.
        mViewModel = ViewModelProvider(this, viewModelFactory).get(BlackListViewModel::class.java)

        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.onSingleClick(action = CloseClickCallback(this))

        val mRecyclerView = findViewById<SwipeRecyclerView>(R.id.rvBlackNames)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        val blackList = findViewById<SwipeRecyclerView>(R.id.rvBlackNames)
        // The adapter is built over mViewModel.blackList, so clearing that list in onResume and
        // calling notifyDataSetChanged keeps the view in step.
        val adapter = BlackListAdapter(mViewModel.blackList, imageLoader)
        adapter.onItemClickListener = ProfileClickCallback(this)
        adapter.onRemoveClickListener = RemoveConfirmDialogFunction(this)
        blackList.adapter = adapter

        val rvBlackNames = findViewById<SwipeRecyclerView>(R.id.rvBlackNames)
        rvBlackNames.setLoadMoreListener(RefreshListener(this))

        loadBlackList()
    }

    override fun onResume() {
        super.onResume()
        // True only once onStop has run since the last loadBlackList, which sets it back to false.
        if (mViewModel.hasMore) {
            mViewModel.blackList.clear()
            findViewById<SwipeRecyclerView>(R.id.rvBlackNames).adapter?.notifyDataSetChanged()
            // Restarts paging at page 1 with 15 items per page.
            mViewModel.page = Page(null, 1, 15)
            loadBlackList()
        }
    }

    override fun onStop() {
        super.onStop()
        mViewModel.hasMore = true
    }

}
