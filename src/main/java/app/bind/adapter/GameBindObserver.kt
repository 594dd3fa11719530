package app.bind.adapter

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.base.showFailToast

/**
 * Applies the result of an unbind request to the game list of the handler's fragment.
 */
class GameBindObserver(val handler: GameBindClickHandler) : Observer<Resource<Any>> {

    override fun onChanged(resource: Resource<Any>) {
        val fragment = handler.fragment
        // Dismissed before the status check so the dialog closes on success, error and any other
        // status.
        fragment.dismissLoadingDialog()
        when (resource.status) {
            Status.SUCCESS -> {
                val gameBindInfos = fragment.mViewModel.gameBindInfos
                val gameBindInfo = gameBindInfos[handler.bindType]
                // For these two games the entry is kept, reset to unbound and moved to the end;
                // other games are removed.
                if (gameBindInfo.gameCode == "diwurenge" || gameBindInfo.gameCode == "huangyexingdong") {
                    gameBindInfos.removeAt(handler.bindType)
                    gameBindInfo.detail = null
                    gameBindInfo.bindStatus = 0
                    gameBindInfos.add(gameBindInfo)
                    // Positions shift after the move, so the whole list is redrawn.
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory).adapter?.notifyDataSetChanged()
                } else {
                    gameBindInfos.remove(gameBindInfo)
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvGameHistory).adapter?.notifyItemRemoved(
                        handler.bindType
                    )
                }

                // Saves the updated list, then refreshes topics; the refresh result is ignored.
                UserSession.gameBindings = fragment.mViewModel.gameBindInfos
                fragment.mViewModel.topicRepository.loadTopicList(true)
                    .observe(fragment.viewLifecycleOwner, IgnoreResultObserver)
            }
            Status.ERROR -> {
                fragment.showFailToast(resource.message ?: "")
            }
            else -> {}
        }
    }
}
