/*
 * Treats a touch as a tap when the finger lifts close to where it went down. The view is dimmed
 * while pressed, and a release within touchSlop on both axes clicks it through callOnClick.
 */
package app.common.util

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class TapClickListener(
    private val view: View,
    private val startX: Ref.FloatRef,
    private val startY: Ref.FloatRef,
    private val pressedAlpha: Float,
    private val touchSlop: Int,
) : View.OnTouchListener {
    override fun onTouch(_view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = motionEvent.x
                startY.element = motionEvent.y
                view.alpha = pressedAlpha
            }
            // CANCEL also restores alpha but never counts as a tap.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.alpha = 1f
                // With touchSlop 8 and a press at (10,10), a release at (17,12) clicks, while a
                // release at (20,10) moves 10 on x and does not.
                if (motionEvent.action == MotionEvent.ACTION_UP && abs(motionEvent.x - startX.element) <= touchSlop && abs(motionEvent.y - startY.element) <= touchSlop) {
                    view.callOnClick()
                }
            }
        }
        // Consuming every event keeps the later move and up events coming to this listener.
        return true
    }
}
