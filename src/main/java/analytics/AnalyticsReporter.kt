/*
 * Routes named analytics events to both Firebase Analytics and AppsFlyer, holding them in a map
 * while reporting is off. Setting enabled to true drains that map through logEvent2; while
 * disabled, logEvent2 only queues.
 */
package analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import app.common.util.AppLogger
import app.di.AppInjector
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsReporter {
    /**
     * Keyed by event name, so a second queued event with the same name replaces the first one's
     * params, and send order follows hash order, not call order.
     */
    val pendingEvents = hashMapOf<String, Map<String, Any>?>()
    var enabled = false // events are queued until this is set
        set(value) {
            field = value
            // What was queued goes out through logEvent2, which now sends.
            if (value) {
                // Copies then clears before sending, so the loop never iterates the map that
                // logEvent2 reads.
                pendingEvents.toMap().also { pendingEvents.clear() }.forEach { (event, params) -> logEvent2(event, params) }
            }
        }

    fun logEvent2(event: String, params: Map<String, Any>? = null) {
        if (enabled) {
            FirebaseAnalytics.getInstance(AppInjector.app).logEvent(event, params?.toBundle())
            AppsFlyerLib.getInstance().logEvent(AppInjector.app, event, params)
            AppLogger.info("AppsFlyer logEvent ======event:$event")
            if (pendingEvents.isNotEmpty()) {
                pendingEvents.forEach { entry ->
                    FirebaseAnalytics.getInstance(AppInjector.app).logEvent(entry.key, entry.value?.toBundle())
                    AppsFlyerLib.getInstance().logEvent(AppInjector.app, entry.key, entry.value)
                    AppLogger.info("AppsFlyer logEvent ======event:${entry.key}")
                }
                pendingEvents.clear()
            }
        } else {
            pendingEvents[event] = params
        }
    }

    fun Map<String, Any>.toBundle(): Bundle? {
        return bundleOf(*map { it.key to it.value }.toTypedArray())
    }
}
