/*
 * Builds a LiveData that starts in LOADING, then runs KickRoomAction in the view model's scope
 * with the room id, target user info and jalnolia id so that the action can fill the LiveData in.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.model.RoomDetail
import app.model.Resource
import app.model.Status
import kotlinx.coroutines.launch

class UserCardLoadAction(val dialog: UserCardDialog,
    private val detail: RoomDetail
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val viewModel = dialog.viewModel
        val roomId = detail.roomId
        val roomJalnoliaId = detail.jalnoliaId
        val targetUserInfo = dialog.viewModel.userInfo
        val roomLiveData = MutableLiveData<Resource<Any?>>()
        // LOADING is set synchronously before the launch, so the observer sees it first.
        roomLiveData.value = Resource(Status.LOADING, null, null)
        viewModel.scope.launch {
            KickRoomAction(roomLiveData, viewModel, roomId, targetUserInfo, roomJalnoliaId)()
        }
        // LiveData replays its latest value, so this observer still receives the current state
        // even though it is attached after the launch.
        roomLiveData.observe(dialog.viewLifecycleOwner, LoadingStateObserver(this))
    }
}
