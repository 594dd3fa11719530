/*
 * A CoordinatorLayout whose touches can be switched off: while touchBlocked is true,
 * dispatchTouchEvent reports every event as handled and no child receives it.
 */
package com.netease.gamechat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.coordinatorlayout.widget.CoordinatorLayout

class CustomCoordinatorLayout(context: Context, attributeSet: AttributeSet) :
    CoordinatorLayout(context, attributeSet) {

    var touchBlocked: Boolean = false

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (touchBlocked) true else super.dispatchTouchEvent(ev)
    }
}
