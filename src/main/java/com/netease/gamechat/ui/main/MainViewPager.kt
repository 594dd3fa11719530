package com.netease.gamechat.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class MainViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var verticalScroll = false
    var enableSwipe = true
        set(value) {
            field = value
        }
    override fun onInterceptTouchEvent(ev: MotionEvent?):Boolean{
        // With swipe disabled, touches always go to child views.
        if(!enableSwipe) return false
        if(ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX(0)
            lastTouchY = ev.getY(0)
            verticalScroll = false
        }
        if(ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            // Once a gesture is judged vertical, it stays with the children until the next
            // ACTION_DOWN.
            if(verticalScroll) return false

            // The delta is measured from the previous move event, not from ACTION_DOWN.
            val dx = ev.getX(0) - lastTouchX
            val dy = ev.getY(0) - lastTouchY
            lastTouchX = ev.getX(0)
            lastTouchY = ev.getY(0)
            if(abs(dx) < abs(dy)) {
                verticalScroll = true
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // With swipe disabled, no touch is consumed here.
        return if (enableSwipe) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}
