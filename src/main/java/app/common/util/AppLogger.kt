/*
 * Thin wrapper over Timber that logs info, error and debug messages under a tag taken from the
 * calling class. Each call walks the current thread's stack to build that tag.
 */
package app.common.util

import java.util.regex.Pattern
import timber.log.Timber

object AppLogger {
    fun info(message: String) {
        Timber.tag(buildTag())
            .i(message)
    }

    fun error(message: String) {
        Timber.tag(buildTag())
            .e(message)
    }

    fun debug(message: String) {
        Timber.tag(buildTag())
            .d(message)
    }

    // 以调用方（本类之外的第一个栈帧）的简单类名生成日志标签
    private fun buildTag(): String {
        val trace = Thread.currentThread().stackTrace
        val stringBuilder = StringBuilder("gamechat_log_")
        // Looks for the first point where an AppLogger frame is followed by a frame from another
        // class. For example, frames buildTag, info, then app.ui.ChatActivity.onCreate give the
        // tag gamechat_log_ChatActivity.
        for (i in 1 until trace.size) {
            if (trace[i - 1].className == AppLogger::class.java.name && trace[i].className != AppLogger::class.java.name) {
                val traceElement = trace[i]
                // Only the text up to the last dot is stripped, so a nested class keeps its
                // Outer$Inner form.
                val simpleClassName = traceElement.className
                    .replace("^.*\\.".toRegex(), "")
                stringBuilder.append(simpleClassName)
                break
            }
        }
        // If no such frame is found, the tag is just the prefix.
        return stringBuilder.toString()
    }
}
