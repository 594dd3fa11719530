// Stands in for the Umeng analytics SDK (not served): events are recorded in memory, in order.
package com.umeng.analytics

import android.content.Context
import java.util.Collections

object MobclickAgent {

    class Event(val id: String, val params: Map<String, Any?>)

    @JvmField
    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        events.add(Event(eventId, emptyMap()))
    }

    @JvmStatic
    fun onEventObject(context: Context?, eventId: String, params: Map<String, Any?>?) {
        events.add(Event(eventId, params?.toMap() ?: emptyMap()))
    }
}
