package app.room.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.BaseViewModel
import app.jalnolia.JalnoliaService
import app.login.UserSession
import app.model.Resource
import app.model.Status
import app.repository.TopicRepository
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.db.AppDatabase
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum

/**
 * One P2P conversation (a chat or the "system" messages): its history in pages of 20, the
 * messages that arrive while it is open, and what is sent with each message.
 */
class ChatViewModel(
    val context: Context,
    val imService: JalnoliaService,
    val apiService: ApiService,
    val topicRepo: TopicRepository,
    val database: AppDatabase
) : BaseViewModel() {

    /**
     * The IM account of the conversation.
     */
    @JvmField
    var sessionId = ""

    /**
     * Failures of the image-send check that runs off the main thread.
     */
    val result = MutableLiveData<Resource<Any?>>()

    /**
     * The messages of this conversation that arrived since it opened, one batch at a time.
     */
    val messages = MutableLiveData<List<IMMessage>>()

    /**
     * Observes the IM service's incoming messages and passes on those of this conversation.
     */
    val newMessageObserver = Observer<List<IMMessage>?> {
        val list = filterSessionMessages(this, it)
        if (list.isNotEmpty()) {
            messages.value = list
        }
    }

    /**
     * The latest page of the conversation with [account].
     */
    fun loadRecentMessages(account: String): LiveData<Resource<List<IMMessage>>> {
        return queryMessages(
            MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, System.currentTimeMillis())
        )
    }

    /**
     * The page of messages older than [anchor].
     */
    fun loadMessagesBefore(anchor: IMMessage): LiveData<Resource<List<IMMessage>>> {
        return queryMessages(anchor)
    }

    private fun queryMessages(anchor: IMMessage): LiveData<Resource<List<IMMessage>>> {
        val liveData = MutableLiveData<Resource<List<IMMessage>>>()
        liveData.value = Resource(Status.LOADING, null, null)
        NIMClient.getService(MsgService::class.java)
            .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 20, true)
            .setCallback(MessageHistoryCallback(HistoryListener(liveData, this)))
        return liveData
    }

    /**
     * The push a message carries: [pushContent] as its text (the message's own text when null),
     * and the sender in the payload, which a notification tap opens.
     */
    fun setPushInfo(msg: IMMessage, pushContent: String?) {
        val from = UserSession.loginInfo?.jalnoliaAccid
        msg.pushPayload = mapOf("msg" to """{"type":101, "from":"$from"}""")
        msg.pushContent = pushContent
    }

    fun clearHistory(account: String) {
        NIMClient.getService(MsgService::class.java).clearChattingHistory(account, SessionTypeEnum.P2P)
    }

    class HistoryListener(
        val liveData: MutableLiveData<Resource<List<IMMessage>>>,
        val viewModel: ChatViewModel
    )

    companion object {
        /**
         * A message the peer refused (7101) gets a local tip after it, which adds no unread count.
         */
        @JvmStatic
        fun insertRejectTip(viewModel: ChatViewModel, code: Int, message: IMMessage) {
            if (code != 7101) {
                return
            }
            val tip = MessageBuilder.createTipMessage(message.sessionId, message.sessionType)
            tip.content = viewModel.context.getString(R.string.user_reject_your_msg)
            tip.status = MsgStatusEnum.success
            val config = CustomMessageConfig()
            config.enableUnreadCount = false
            tip.config = config
            NIMClient.getService(MsgService::class.java).saveMessageToLocal(tip, true)
        }

        /**
         * The messages of [list] that belong to the view model's conversation.
         */
        @JvmStatic
        fun filterSessionMessages(viewModel: ChatViewModel, list: List<IMMessage>?): List<IMMessage> {
            return list.orEmpty().filter { it.sessionId == viewModel.sessionId }
        }
    }
}
