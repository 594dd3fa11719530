/*
 * Position is a single unbounded integer, scrollOffset, in pixels. Entries repeat every items.size
 * rows, so floorMod maps any offset to an entry. A drag changes the offset directly, and a release
 * hands it to a Scroller fling whose end is rounded to a whole row; computeScroll copies the
 * Scroller's position back on each frame. setItems keeps the current offset, so the selection
 * afterwards is that offset taken modulo the new list size.
 */
package com.netease.gamechat.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.Scroller
import kotlin.math.roundToInt

/**
 * Wheel picker whose entries loop around. The entry on the middle line is the selected one; a
 * drag or fling always comes to rest with an entry there.
 */
class XLoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val items = mutableListOf<String>()
    private val density = resources.displayMetrics.density
    /**
     * Row height of 44 dp in pixels, for example 132 px at density 3.
     */
    private val itemHeight = (44 * density).roundToInt()
    private val visibleCount = 5
    // Entry i is on the middle line when scrollOffset == i * itemHeight.
    private var scrollOffset = 0
    private val scroller = Scroller(context)
    private var velocityTracker: VelocityTracker? = null
    private var lastY = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18 * resources.displayMetrics.scaledDensity
    }

    /** Index in the items of the entry on the middle line. */
    val selectedItem: Int
        get() = if (items.isEmpty()) 0 else Math.floorMod(
            (scrollOffset.toFloat() / itemHeight).roundToInt(), items.size
        )

    fun setItems(list: List<String>) {
        items.clear()
        items.addAll(list)
        invalidate()
    }

    /** A negative index selects the first entry. */
    fun setInitPosition(index: Int) {
        scroller.forceFinished(true)
        // The offset is not wrapped, so index 7 with three items still selects 7 mod 3, which is
        // entry 1.
        scrollOffset = maxOf(index, 0) * itemHeight
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height asks for five rows unless the parent's spec limits it.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(itemHeight * visibleCount, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: android.graphics.Canvas) {
        if (items.isEmpty()) {
            return
        }
        val centerY = height / 2f
        // Starts one row above the visible five and draws eight rows, so the partly shown rows at
        // both edges get painted. For example, offset 140 with 44 px rows gives first = 3 - 2 - 1
        // = 0.
        val first = Math.floorDiv(scrollOffset, itemHeight) - visibleCount / 2 - 1
        // Half of ascent plus descent moves the baseline so that the text is centred on y.
        val textShift = (paint.descent() + paint.ascent()) / 2
        for (i in first..first + visibleCount + 2) {
            val y = centerY + i * itemHeight - scrollOffset
            // Only the row within half a row of the middle line is drawn in black.
            paint.color = if (Math.abs(y - centerY) < itemHeight / 2f) Color.BLACK else Color.GRAY
            canvas.drawText(items[Math.floorMod(i, items.size)], width / 2f, y - textShift, paint)
        }
        paint.color = Color.LTGRAY
        canvas.drawLine(0f, centerY - itemHeight / 2f, width.toFloat(), centerY - itemHeight / 2f, paint)
        canvas.drawLine(0f, centerY + itemHeight / 2f, width.toFloat(), centerY + itemHeight / 2f, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (items.isEmpty()) {
            return false
        }
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                lastY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving down lowers the offset, which brings earlier entries to the
                // middle.
                scrollOffset -= (event.y - lastY).roundToInt()
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000)
                // Velocity is negated because the offset grows as the finger moves up; the bounds
                // cover the full Int range because the list wraps.
                scroller.fling(0, scrollOffset, 0, -tracker.yVelocity.roundToInt(), 0, 0,
                    Int.MIN_VALUE, Int.MAX_VALUE)
                // Rest on the nearest entry.
                scroller.finalY = (scroller.finalY.toFloat() / itemHeight).roundToInt() * itemHeight
                tracker.recycle()
                velocityTracker = null
                postInvalidateOnAnimation()
            }
        }
        return true
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // No snapping is done here, since the fling's end was already set to a whole row.
            scrollOffset = scroller.currY
            postInvalidateOnAnimation()
        }
    }
}
