package app.bind.adapter

import android.database.ContentObserver
import android.os.Handler

/**
 * 支持回调的内容观察者
 * 
 * 内容变化时调用外部提供的回调函数。
 * 
 * @param callback 内容变化时的回调函数，参数为 selfChange
 * @param handler Handler 用于消息传递
 */
class CallbackContentObserver(
    private val callback: (Any) -> Unit, 
    handler: Handler
) : ContentObserver(handler) {
    
    /**
     * Only this overload is overridden. The selfChange flag reaches the callback boxed as Any.
     */
    override fun onChange(selfChange: Boolean) {
        callback(selfChange)
    }
}
