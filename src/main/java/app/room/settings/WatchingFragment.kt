/*
 * Shows a paged user list in a swipe recycler view, reading either the view model's users or its
 * selectedUsers depending on the fragment type. Pages load through FollowListFetchCoroutine into a
 * LiveData made for each request, which FollowPageHandler handles. RefreshListener asks for more
 * pages. An EventBus event of type 2 sets a flag, and the next onResume clears the list, resets
 * paging and reloads from the first page.
 */
package app.room.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.common.util.CommonEvent
import app.common.util.EventBusUtil
import app.model.Resource
import com.netease.gamechat.R
import com.netease.gamechat.model.FollowListInfo
import com.netease.gamechat.model.Page
import com.netease.gamechat.model.UserInfo
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WatchingFragment : BaseFragment() {
    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with the host activity's
     * other users of that view model.
     */
    lateinit var mViewModel: UserListViewModel
    /**
     * A value of 2 selects users and any other value selects selectedUsers.
     */
    var fragmentType = 2

    var page = Page(cursor = null, index = 1, size = 20)

    /**
     * Set by a follow elsewhere; this page reloads on its next resume.
     */
    private var loading = false

    fun getCurrentUsers(): MutableList<UserInfo> {
        return if (fragmentType == 2) {
            mViewModel.users
        } else {
            mViewModel.selectedUsers
        }
    }

    fun loadUsers() {
        // Only a load made while enabled is true shows the loading dialog, and it clears the flag
        // so later loads skip the dialog.
        if (mViewModel.enabled) {
            mViewModel.enabled = false
            showLoadingDialog()
        }
        val result: MutableLiveData<Resource<FollowListInfo>> = MutableLiveData()
        mViewModel.scope.launch {
            return@launch FollowListFetchCoroutine(result, mViewModel, page, fragmentType)()
        }
        // Observed with the view's lifecycle, so results stop arriving once the view is destroyed.
        result.observe(viewLifecycleOwner, Observer { resource ->
            dismissLoadingDialog()
            resource.handleResult(onSuccess = FollowPageHandler(this))
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(UserListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration follows the view and is paired with unregister in onDestroyView.
        EventBusUtil.register(this)
        return inflater.inflate(R.layout.fragment_watching, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtil.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEvent(event: CommonEvent) {
        when (event.type) {
            2 -> loading = true
            else -> {
                // not support
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (loading) {
            loading = false
            // Cleared in place because the adapter holds this same list, and the adapter is told
            // to redraw before the first page is fetched again.
            getCurrentUsers().clear()
            requireView().findViewById<SwipeRecyclerView>(R.id.rvWatchingList).adapter?.notifyDataSetChanged()
            page = Page(cursor = null, index = 1, size = 20)
            loadUsers()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before the adapter is built below, because the adapter keeps whichever list
        // getCurrentUsers returns at that moment.
        fragmentType = arguments?.getInt("EXTRA_FRAGMENT_TYPE") ?: 2
        view.findViewById<SwipeRecyclerView>(R.id.rvWatchingList).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val adapter = WatchingListAdapter(getCurrentUsers(), imageLoader)
        adapter.addClickListener = FollowUserHandler(this)
        adapter.itemClickListener = OpenMyProfileAction(this)
        view.findViewById<SwipeRecyclerView>(R.id.rvWatchingList).adapter = adapter
        view.findViewById<SwipeRecyclerView>(R.id.rvWatchingList)
            .setLoadMoreListener(RefreshListener(this))
        loadUsers()
    }

    companion object {
        const val DEFAULT_FRAGMENT_TYPE = 0
        /**
         * Puts the type in the arguments so it survives fragment recreation.
         */
        fun newInstance(fragmentType: Int): WatchingFragment {
            val args = bundleOf(
                "EXTRA_FRAGMENT_TYPE" to fragmentType
            )
            val fragment = WatchingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
