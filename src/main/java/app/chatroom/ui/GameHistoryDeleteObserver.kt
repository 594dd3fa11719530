/*
 * Observes a game-binding delete. On success it removes the entry at requestCode from the view
 * model list, copies that list to UserSession and tells the history list the row is gone. On error
 * it shows the message as a toast, and other statuses are ignored.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.login.UserSession
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R

class GameHistoryDeleteObserver <T:Resource<Any?>>(
    private val host: GameBindClickHandler
) : Observer<T> {
    override fun onChanged(resource: T) {
        when (resource.status) {
            Status.SUCCESS -> {
                // requestCode is used as the list position, so it must still match the adapter row
                // when this runs.
                host.fragment.viewModel.gameBindings.removeAt(host.requestCode)
                UserSession.gameBindings = host.fragment.viewModel.gameBindings
                host.fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory).adapter?.notifyItemRemoved(
                    host.requestCode
                )
            }
            Status.ERROR -> {
                resource.message?.let {
                    host.fragment.showFailToast(it)
                }
            }
            else -> {
            }
        }
    }
}
