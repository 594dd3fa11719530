/*
 * Lazy initializer for EventPipeline.sendHandler: starts a background-priority HandlerThread whose
 * looper runs every upload loop, one trigger message at a time.
 */
package analytics.event.pipeline

import android.os.HandlerThread
import android.os.Process

internal object SendHandlerFactory : () -> EventPipeline.SendToServerHandler {
    override fun invoke(): EventPipeline.SendToServerHandler {
        val name =
            "${EventPipeline::class.java.canonicalName}.sendToServerHandler"
        val thread = HandlerThread(
            name,
            Process.THREAD_PRIORITY_BACKGROUND
        )
        thread.start()
        return EventPipeline.SendToServerHandler(thread.looper)
    }
}
