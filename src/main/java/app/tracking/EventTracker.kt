/*
 * Builds events stamped with uid, channel and oaid and posts them to the save handler of
 * EventPipeline; nothing is posted when enabled is false. Construction stores the application
 * context, registers page-view tracking when possible, and schedules a delayed launch event, which
 * trackEvent also forces before the first other event.
 */
package app.tracking

import android.app.Application
import android.content.Context
import android.os.Message
import android.util.Log
import app.cache.event.FlerkenEvent
import app.tracking.holder.AppContextHolder
import app.tracking.holder.LogTags
import analytics.event.pipeline.EventPipeline
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

/**
 * Event tracker
 */
class EventTracker(
        context: Context,
        private val project: String,
        private val projectSecret: String,
        private val logHubApi: String,
        private val logHubAuthUser: String,
        private val logHubAuthToken: String,
        trackActivities: Boolean,
        private val enabled: Boolean
) {

    /**
     * Checked without the lock as a fast path; launchLock decides which single caller posts the
     * launch event.
     */
    private var launched = false

    var uid: String? = null

    var oaid: String? = null

    var channel: String? = null

    private val launchLock = Any()

    private val lifecycleBridge: Application.ActivityLifecycleCallbacks by lazy {
        ActivityTracker(this)
    }

    init {
        val appContext = context.applicationContext

        AppContextHolder.appContext = appContext

        if (trackActivities && appContext is Application) {
            appContext.registerActivityLifecycleCallbacks(lifecycleBridge)
        } else {
            // Captured on the constructing thread before the coroutine starts, so the logged
            // caller is the code that built this tracker.
            val stackTrace = Thread.currentThread().stackTrace
            GlobalScope.launch(Dispatchers.IO) {
                val (tag, msg) = LogTags.callerInfo(stackTrace)
                Log.e(tag, "$msg: page view logging is disabled since the application cannot be recognized")
            }
        }

        if (enabled) {
            Thread {
                // Posts the launch event after 500 ms unless an earlier trackEvent already did.
                Thread.sleep(500)
                trackAppLaunch()
            }.start()
        }
    }

    fun trackAppLaunch() {

        if (!enabled || launched) return

        if(!synchronized(launchLock) {
                if (!launched) {
                    launched = true
                    false
                } else true
            }) {
            // This trackEvent call re-enters trackAppLaunch, which returns because launched is
            // already true, so the recursion stops after one level.
            trackEvent("FLERKEN_launch_app", null)
        }
    }

    /**
     * Tracks an event.
     * @param name event name
     * @param params params of the event
     */
    fun trackEvent(name: String, params: Map<String, Any>?) {

        if (!enabled) return

        // Makes the launch event precede the first event. Nothing is posted when enabled is false.
        trackAppLaunch()

        val event = FlerkenEvent(
                UUID.randomUUID().toString(),
                logHubApi,
                logHubAuthUser,
                logHubAuthToken,
                project,
                projectSecret,
                name,
                JSONObject(params.orEmpty()).apply {
                    // These keys override same-named entries in params, and a null value is kept
                    // as an explicit JSON null; null params give an empty object first.
                    put("uid", uid ?: JSONObject.NULL)
                    put("__channel", channel ?: JSONObject.NULL)
                    put("__oaid", oaid ?: JSONObject.NULL)
                }.toString()
        )

        val message = Message.obtain()
        message.what = 1
        message.obj = event
        // Asynchronous messages are not held back by a synchronization barrier on the looper of
        // the handler.
        message.isAsynchronous = true
        EventPipeline.saveHandler.sendMessage(message)
    }
}
