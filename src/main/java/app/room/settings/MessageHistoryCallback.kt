/*
 * Turns a message-history query result into a Resource on the listener's LiveData.
 */
package app.room.settings

import app.model.Resource
import app.model.Status
import app.common.util.AppLogger
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageHistoryCallback(
    private val listener: ChatViewModel.HistoryListener
) : RequestCallbackWrapper<List<IMMessage>>() {
    override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
        val msgs = result
        // Success needs code 200 and no exception. A null list then still goes out as SUCCESS with
        // null data.
        if (code == 200 && exception == null) {
            AppLogger.info("msg count:${msgs?.size}")
            val liveData = listener.liveData
            ChatViewModel.filterSessionMessages(listener.viewModel, msgs)
            // LiveData.setValue must be called on the main thread.
            liveData.value = Resource(Status.SUCCESS, msgs, null)
        } else {
            listener.liveData.value = Resource(Status.ERROR, null, "error code:$code", -1)
        }
    }
}
