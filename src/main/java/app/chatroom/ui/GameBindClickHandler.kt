/*
 * Handles a choice index from a game-bind menu. When history is enabled, index 0 opens the bind
 * editor. Any other index launches the unbind request on the view model scope and watches its
 * result.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.model.GameBindInfo
import com.netease.gamechat.ui.my.BindOrModifyGameActivity
import kotlinx.coroutines.launch

class GameBindClickHandler(val fragment: UserCardDialog,
                           private val historyEnabled: Boolean,
                           private val bindInfo: GameBindInfo,
                       val requestCode: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        if (historyEnabled && index == 0) {
            // edit
            fragment.dismiss()
            BindOrModifyGameActivity.open(fragment, 1002, bindInfo.gameCode,
                requestCode = 1001)
        } else {
            // unbind
            val viewModel = fragment.viewModel
            val gameCode = bindInfo.gameCode
            val result = MutableLiveData<Resource<Any?>>()
            viewModel.scope.launch {
                RemoveGameBindAction(result, viewModel, gameCode)()
            }
            // The observer is tied to the fragment's view lifecycle, so updates stop once that
            // view is destroyed.
            result.observe(fragment.viewLifecycleOwner,
                GameHistoryDeleteObserver(this))
        }
    }
}
