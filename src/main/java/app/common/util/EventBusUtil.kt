/*
 * Forwards subscriber registration and unregistration to the default EventBus, so all callers
 * share one bus.
 */
package app.common.util

import org.greenrobot.eventbus.EventBus

class EventBusUtil {
    companion object {
        @JvmStatic
        fun register(any: Any) {
            EventBus.getDefault().register(any)
        }

        @JvmStatic
        fun unregister(any: Any) {
            EventBus.getDefault().unregister(any)
        }
    }
}
