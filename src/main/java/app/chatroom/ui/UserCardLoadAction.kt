package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.model.RoomDetail
import app.model.Resource
import app.model.Status
import kotlinx.coroutines.launch

/**
 * Kicks the card's target user from the room. The position argument is not used.
 */
class UserCardLoadAction(private val dialog: UserCardDialog,
    private val detail: RoomDetail
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = dialog.viewModel
        val roomId = detail.roomId
        val roomJalnoliaId = detail.jalnoliaId
        val targetUserInfo = dialog.viewModel.getUserInfo()
        val roomLiveData = MutableLiveData<Resource<Unit>>()
        // LOADING is set synchronously before the launch, so the observer sees it first. postValue
        // delivers the kick result on the main thread later.
        roomLiveData.value = Resource(Status.LOADING, null, null)
        viewModel.uiScope.launch {
            roomLiveData.postValue(viewModel.kickRoom(roomId, roomJalnoliaId, targetUserInfo))
        }
        roomLiveData.observe(dialog.viewLifecycleOwner, LoadingStateObserver(this))
    }
}
