package app.analytics

import app.tracking.EventTracker

/**
 * Holds the event tracker started at launch, so the logged-in user's id reaches its events.
 */
object AnalyticsManager {
    var tracker: EventTracker? = null

    fun setUid(uid: String?) {
        tracker?.uid = uid
    }
}
