/*
 * Handles the result of the local history query started by SessionLoginObserver and reaches the
 * check observer through owner.owner. A failed query sets ERROR. A history with no incoming
 * non-tip message sets SUCCESS with false. Otherwise CheckReceivedMessage runs in an IO coroutine
 * in the view model's scope.
 */
package app.room.settings

import app.common.util.AppLogger
import app.model.Resource
import app.model.Status
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 查询本地消息的回调
 */
class HistoryQueryCallback(val owner: SessionLoginObserver) :
    RequestCallbackWrapper<List<IMMessage>>() {
    override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
        // Any code other than 200, or any exception, counts as failure; for example, code 408
        // gives the message "error code:408".
        if (code != 200 || exception != null) {
            val msg = "error code:$code"
            owner.owner.liveData.value = Resource(Status.ERROR, null, msg, -1)
            return
        }
        AppLogger.info("msg count:" + result?.size)
        //没有消息直接返回
        if (result == null || !result.any { msg ->
                msg.direct == MsgDirectionEnum.In && msg.msgType != MsgTypeEnum.tip
            }) {
            owner.owner.liveData.value = Resource(Status.SUCCESS, false, null)
            return
        }
        // launch returns at once, so the timing log below measures only up to the launch, not the
        // end of the check.
        owner.owner.viewModel.scope.launch(Dispatchers.IO) {
            CheckReceivedMessage(this@HistoryQueryCallback).invoke()
        }
        AppLogger.info("check from db use time:" + (System.currentTimeMillis() - owner.owner.timestamp))
    }
}
