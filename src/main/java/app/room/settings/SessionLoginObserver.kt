/*
 * Starts the received-message check once the login status becomes LOGINED. It posts LOADING to the
 * owner's LiveData, then queries the local P2P messages of the view model's session going backward
 * from a time anchor, and gives the list to HistoryQueryCallback.
 */
package app.room.settings

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

class SessionLoginObserver(val owner: CheckResultObserver<*>) : Observer<StatusCode?> {
    override fun onChanged(status: StatusCode?) {
        if (status != StatusCode.LOGINED) return
        // postValue, unlike a direct value assignment, may be called from any thread.
        owner.liveData.postValue(Resource(Status.LOADING, null, null))
        //查询本地消息，从当前时间之后一分钟开始往前查
        val anchorMsg = MessageBuilder.createEmptyMessage(
            owner.viewModel.sessionId,
            SessionTypeEnum.P2P,
            System.currentTimeMillis() + 60_000L
        )

        val callback = HistoryQueryCallback(this)
        NIMClient.getService(MsgService::class.java)
            .queryMessageListEx(anchorMsg, QueryDirectionEnum.QUERY_OLD, Int.MAX_VALUE, true)
            .setCallback(callback)
    }
}
