package app.chatroom.ui

/**
 * 队列变化时调用，出错只打印堆栈
 */
class QueueRetryCoroutine {
    /**
     * Same body as QueueChangeCoroutine: awaits MicManager.wait() and only logs failures.
     */
    suspend operator fun invoke() {
        try {
            MicManager.wait()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
