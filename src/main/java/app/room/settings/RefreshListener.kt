/*
 * Forwards each load-more event from the swipe list to the fragment's loadUsers.
 */
package app.room.settings

import com.yanzhenjie.recyclerview.SwipeRecyclerView

class RefreshListener(private val fragment: WatchingFragment) : SwipeRecyclerView.LoadMoreListener {

    override fun onLoadMore() {
        fragment.loadUsers()
    }

}
