package app.jalnolia

import android.util.LruCache
import app.common.util.KeyedSubjectRegistry
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * Passes each message status change from the IM service to the holders that show that message,
 * keyed by the message's uuid.
 */
class MessageCache : KeyedSubjectRegistry<String, IMMessage>(), Observer<IMMessage> {

    override fun keyOf(data: IMMessage): String = data.uuid

    override fun onEvent(message: IMMessage) {
        cache?.put(keyOf(message), message)
        notifyObservers(message)
    }

    companion object {
        val instance = MessageCache()

        /**
         * The latest state of recently changed messages; the chat screen sets and evicts it.
         */
        var cache: LruCache<String, IMMessage>? = null
    }
}
