/*
 * Handles a recent-contacts query result. A non-null list is published to contacts and reported as
 * SUCCESS, and at most once per Welcome_msg_is_added flag a local welcome message from "system" is
 * saved. A null list reports ERROR with the code.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.common.util.SharedPrefs
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.RecentContact

class WelcomeMessageCallback(
    private val viewModel: RecentContactsViewModel,
    private val resultLiveData: MutableLiveData<Resource<Any?>>
): RequestCallbackWrapper<List<RecentContact>>() {

    /**
     * Success depends only on result being non-null; exception is not read.
     */
    override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
        if (result != null) {
            val list = result
            viewModel.contacts.value = list
            resultLiveData.setValue(Resource<Any?>(Status.SUCCESS, null, null))
            if (!SharedPrefs.getPref(viewModel.context, "Welcome_msg_is_added", false)) {
                // If a "system" contact already exists, nothing is saved and the flag stays unset,
                // so the check repeats on the next result.
                if (!list.any { it.contactId == "system" }) {
                    val customMessage = MessageBuilder.createTextMessage("system", SessionTypeEnum.P2P,
                        viewModel.context.getString(R.string.kumoo_welcome_msg))
                    // Marked as a received, successful incoming message with unread counting
                    // enabled, so it behaves like a normal message from system.
                    val customMessageConfig = CustomMessageConfig()
                    customMessageConfig.enableUnreadCount = true
                    customMessage.config = customMessageConfig
                    customMessage.status = MsgStatusEnum.success
                    customMessage.fromAccount = "system"
                    customMessage.direct = MsgDirectionEnum.In
                    NIMClient.getService(MsgService::class.java).saveMessageToLocal(customMessage, true)
                    // The flag is written only after the save call.
                    SharedPrefs.putPref(viewModel.context, "Welcome_msg_is_added", true)
                }
            }
        } else {
            val string = "error code:$code"
            resultLiveData.setValue(Resource<Any?>(Status.ERROR, null, string, -1))
        }
    }
}
