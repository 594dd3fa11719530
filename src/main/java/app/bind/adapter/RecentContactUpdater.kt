/*
 * Changes the mute relation with accountId on the server and mirrors the change locally. The
 * result is reported through liveData. The order matters: if the server call throws, userInfo and
 * the NIM session data are left unchanged and ERROR with code -1 is posted. The local NIM calls
 * use viewModel.userInfo.accId rather than accountId.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

/**
 * @param isMuteAction 为 1 时调用 setMute 并创建最近联系人; 否则调用 unsetMute 并移除最近联系人、清空聊天记录
 */
class RecentContactUpdater(
    private val liveData: MutableLiveData<Resource<Any?>>,
    private val viewModel: UserProfileViewModel,
    private val isMuteAction: Int, private val accountId: String
) {
    suspend fun update() {
        var newV: Resource<Any?>
        try {
            val response = when (isMuteAction) {
                1 -> viewModel.apiService.setMute(accountId).await()
                else -> viewModel.apiService.unsetMute(accountId).await()
            }
            // This runs only after the server call returns. The value 1 gives muteState 0, and any
            // other value gives 1. For example, isMuteAction 2 calls unsetMute and sets muteState
            // to 1.
            viewModel.userInfo.muteState = when (isMuteAction) {
                1 -> 0
                else -> 1
            }
            // This tests the same flag again, so any value other than 1 takes the delete-and-clear
            // branch.
            if (isMuteAction == 1) {
                // This adds a P2P recent contact stamped with the current time in milliseconds.
                NIMClient.getService(MsgService::class.java).createEmptyRecentContact(
                    viewModel.userInfo.accId, SessionTypeEnum.P2P, 0, System.currentTimeMillis(), true
                )
            } else {
                val account = viewModel.userInfo.accId
                //移除云信最近联系人
                NIMClient.getService(MsgService::class.java).deleteRecentContact2(
                    account, SessionTypeEnum.P2P
                )
                //清空聊天记录
                NIMClient.getService(MsgService::class.java)
                    .clearChattingHistory(account, SessionTypeEnum.P2P)
            }
            // response.data comes from whichever call ran, setMute or unsetMute.
            newV = Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            newV = Resource(Status.ERROR, null, e.message ?: "", -1)
        }

        // LiveData.setValue must run on the main thread, so update must resume there.
        liveData.value = newV
    }

}
