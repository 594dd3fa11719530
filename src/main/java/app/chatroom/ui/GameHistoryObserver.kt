/*
 * Handles a Resource of game bindings for the user card dialog. On success it keeps only entries
 * with bindStatus 1, copies them into the view model's gameBindings and refreshes the
 * rvGameHistory list, or hides that list when none remain. Both success paths set userLoaded
 * before asking the dialog to show its content. An error shows a toast, using an empty string when
 * there is no message, and calls showContentIfReady(true) without setting userLoaded.
 */
package app.chatroom.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import com.netease.gamechat.R
import com.netease.gamechat.model.GameBindInfo
import app.model.Resource
import app.model.Status

class GameHistoryObserver<T>(private val fragment: UserCardDialog) : Observer<T> {
    override fun onChanged(t: T) {
        t as Resource<List<GameBindInfo>?>
        when (t.status) {
            Status.SUCCESS -> {
                val bindList = t.data?.filter { it.bindStatus == 1 }
                if (bindList == null || bindList.isEmpty()) {
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory)
                        .visibility = View.GONE
                    fragment.viewModel.userLoaded = true
                    fragment.showContentIfReady()
                    return
                }
                fragment.viewModel.gameBindings.clear()
                fragment.viewModel.gameBindings.addAll(bindList)

                val rv = fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory)
                rv.adapter?.notifyDataSetChanged()

                fragment.viewModel.userLoaded = true
                fragment.showContentIfReady()
            }
            Status.ERROR -> {
                fragment.showFailToast(t.message ?: "")
                fragment.showContentIfReady(true)
            }
            Status.LOADING -> {
            }
        }
    }
}
