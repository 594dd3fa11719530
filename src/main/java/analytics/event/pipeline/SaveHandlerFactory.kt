/*
 * Lazy initializer for EventPipeline.saveHandler: starts a background-priority HandlerThread named
 * after EventPipeline and wires the new save handler to the shared send handler.
 */
package analytics.event.pipeline

import android.os.HandlerThread
import android.os.Process

internal object SaveHandlerFactory : () -> EventPipeline.SaveEventHandler {
    override fun invoke(): EventPipeline.SaveEventHandler {
        val name =
            "${EventPipeline::class.java.canonicalName}.saveEventHandler"
        val thread = HandlerThread(
            name,
            Process.THREAD_PRIORITY_BACKGROUND
        )
        thread.start()
        return EventPipeline.SaveEventHandler(
            thread.looper,
            EventPipeline.sendHandler
        )
    }
}
