/*
 * Searches users by keyword and shows the results as a paged list. Each performSearch call builds
 * a new SearchUserDataSourceFactory and stores it on the ServiceViewModel. An event of type 2
 * invalidates that stored source and searches again. The activity registers on the event bus in
 * onStop and unregisters in onResume and onDestroy. Clicks, editor actions and text changes go to
 * listener objects that receive this activity.
 */
package com.netease.gamechat.ui.message

import com.netease.gamechat.api.onSingleClick
import android.os.Bundle
import android.transition.Slide
import android.view.View
import android.view.Window
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ChatRoomBaseActivity
import app.common.util.CommonEvent
import app.common.util.EventBusUtil
import app.room.settings.FocusSearchAction
import app.room.settings.FollowUserAction
import app.room.settings.OpenUserProfileAction
import app.room.settings.SearchEditorActionListener
import app.room.settings.SearchFocusRunnable
import app.room.settings.SearchTextWatcher
import app.room.settings.ServiceViewModel
import app.room.settings.UserInfoPagingCallback
import app.chat.item.SearchUserDataSourceFactory
import app.chat.item.WatchingListAdapter
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserInfo
import kotlinx.android.synthetic.main.activity_search.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ShareInviteClick

class SearchActivity : ChatRoomBaseActivity() {

    lateinit var viewModel: ServiceViewModel

    private var pagedListLiveData: LiveData<PagedList<UserInfo>>? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature has to be requested before any content is added, so this comes before
        // super.onCreate and setContentView. It enables a 300 ms Slide enter transition.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        val slide = Slide()
        slide.duration = 300
        window.enterTransition = slide
        super.onCreate(savedInstanceState)
        ApiService.setStatusBarTransparent(this@SearchActivity)
        ApiService.setStatusBarLightMode(this@SearchActivity)
        setContentView(R.layout.activity_search)

        viewModel = ViewModelProvider(this, viewModelFactory).get(ServiceViewModel::class.java)

        tvCancel.onSingleClick(action = FocusSearchAction(this))
        rvSearchResultList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A null animator turns off change animations when new pages are submitted.
        rvSearchResultList.itemAnimator = null
        rvSearchResultList.adapter =
            WatchingListAdapter(imageLoader).apply {
                onItemClick = OpenUserProfileAction(this@SearchActivity)
                onFollowClick = FollowUserAction(this@SearchActivity)
            }
        etSearch.setOnEditorActionListener(SearchEditorActionListener(this))
        etSearch.addTextChangedListener(SearchTextWatcher(this))
        ivClear.onSingleClick(action = ShareInviteClick(0, this))
        ivLine.onSingleClick(action = ShareInviteClick(2, this))
        ivTwitter.onSingleClick(action = ShareInviteClick(1, this))
        ivLink.onSingleClick(action = ShareInviteClick(3, this))


        // post() runs SearchFocusRunnable on a later main-loop pass, after etSearch is attached.
        etSearch.post(SearchFocusRunnable(this))

    }

    override fun onDestroy() {
        EventBusUtil.unregister(this)
        super.onDestroy()
    }

    /**
     * Only type 2 is handled, and other types are ignored. ThreadMode.MAIN delivers the event on
     * the UI thread, which performSearch needs because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: CommonEvent) {
        when (event.type) {
            2 -> {
                // Drop the current results before searching again
                viewModel.messageSource?.sourceLiveData?.apply {
                    value?.invalidate()
                }
                performSearch()
            }
        }
    }

    override fun onResume() {
        EventBusUtil.unregister(this)
        super.onResume()
    }

    override fun onStop() {
        // Unregistering first keeps the same subscriber from being registered twice when onStop
        // runs again.
        EventBusUtil.run {
            unregister(this@SearchActivity)
            register(this@SearchActivity)
        }
        super.onStop()
    }

    /**
     * A blank keyword, such as "   ", returns early and leaves the current results and hint as
     * they are.
     */
    fun performSearch() {
        val keyword = etSearch.text.toString()
        if (keyword.isBlank()) {
            return
        }
        // This detaches the previous search's LiveData, so late pages from it cannot replace the
        // new list.
        pagedListLiveData?.removeObservers(this@SearchActivity)
        tvEmptyHint.visibility = View.GONE

        // The hint is shown when the callback receives null and hidden otherwise.
        val zeroItemCallback: (UserInfo?) -> Unit = {
            tvEmptyHint.visibility = if (it == null) View.VISIBLE else View.GONE
        }
        val factory = SearchUserDataSourceFactory(viewModel.apiService, keyword, viewModel.scope)
        viewModel.messageSource = factory
        val boundaryCallback = UserInfoPagingCallback(zeroItemCallback)
        val executor = ArchTaskExecutor.getIOThreadExecutor()
        // Pages hold 15 items, and the next page loads within 15 items of the end. The first load
        // asks for 45, which is three pages. With no maximum size, loaded pages are never dropped.
        val pagingConfig = PagedList.Config.Builder()
                .setPageSize(15)
                .setPrefetchDistance(15)
                .setEnablePlaceholders(true)
                .setInitialLoadSizeHint(45)
                .setMaxSize(Int.MAX_VALUE)
                .build()

        // Paging starts at key 1, fetches on the IO executor, and reports list edges to the
        // boundary callback.
        pagedListLiveData = LivePagedListBuilder(factory, pagingConfig)
                .setInitialLoadKey(1)
                .setFetchExecutor(executor)
                .setBoundaryCallback(boundaryCallback)
                .build()
        // Each new PagedList goes to the adapter, which diffs it against the shown one.
        pagedListLiveData?.observe(this@SearchActivity, Observer {
            (rvSearchResultList.adapter as WatchingListAdapter).submitList(it)
        })
    }
}
