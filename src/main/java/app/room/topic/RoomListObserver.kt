/*
 * Appends each successfully loaded page of rooms to the fragment's adapter and tells the swipe
 * list whether more can be loaded. Errors are reported to the list and shown as a toast, and
 * LOADING is ignored.
 */
package app.room.topic

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.gamechat.model.Room
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class RoomListObserver(
    private val fragment: RoomListView
) : Observer<Resource<List<Room>?>> {

    override fun onChanged(result: Resource<List<Room>?>) {
        when (result.status) {
            Status.LOADING -> {
            }
            Status.ERROR -> {
                val refreshLayout =
                    fragment.findViewById<SwipeRecyclerView>(R.id.roomList)
                refreshLayout.loadMoreError(result.code, result.message)
                result.message?.also(fragment.activity::showToast)
            }
            Status.SUCCESS -> {
                val rooms = result.data ?: return
                fragment.adapter?.also {
                    // Rooms are appended, not replaced, so the list grows page by page. A null
                    // adapter drops the page, but the paging state below still updates.
                    it.rooms.addAll(rooms)
                    it.notifyDataSetChanged()
                }
                val refreshLayout =
                    fragment.findViewById<SwipeRecyclerView>(R.id.roomList)
                // A full page means more rooms may follow; an empty page ends paging as empty
                refreshLayout.loadMoreFinish(rooms.isEmpty(), rooms.size == 20)
            }
        }
    }
}
