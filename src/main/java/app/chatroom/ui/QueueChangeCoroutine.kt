package app.chatroom.ui

/**
 * 队列变化时调用，出错只打印堆栈
 */
class QueueChangeCoroutine {
    /**
     * Awaits MicManager.wait(); a failure is logged and never reaches the caller.
     */
    suspend operator fun invoke() {
        try {
            MicManager.wait()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
