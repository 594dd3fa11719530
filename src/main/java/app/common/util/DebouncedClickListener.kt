/*
 * Click listener that drops clicks arriving within intervalMillis of the last accepted click and
 * sends accepted clicks to DelayedCallback.callback.
 */
package app.common.util

import android.os.SystemClock
import android.view.View

/**
 * 防连点OnClickListener
 */
abstract class DebouncedClickListener(val intervalMillis: Long) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val curTimestamp: Long = SystemClock.elapsedRealtime()
        // The comparison is strict: with an interval of 500 and a click accepted at 1000, clicks
        // at 1400 and 1500 are dropped and one at 1501 passes. Subclasses must also implement
        // DelayedCallback, because the click is cast to it.
        if (lastClickTime + intervalMillis < curTimestamp) {
            lastClickTime = curTimestamp;
            (this as DelayedCallback).callback(v)
        }
    }
}
