// Stands in for Firebase Analytics (not served): logged events are recorded in memory, in order.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics private constructor() {

    class Event(val name: String, val params: Bundle?)

    val events: MutableList<Event> = Collections.synchronizedList(ArrayList())

    fun logEvent(name: String, params: Bundle?) {
        events.add(Event(name, params?.let { Bundle(it) }))
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
