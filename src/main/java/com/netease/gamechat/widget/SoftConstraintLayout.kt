/*
 * Detects the soft keyboard opening and closing by comparing the window's visible display frame at
 * each layout with the first one measured. It reports each change through softShowStateCallback as
 * a shown flag and a height. The context must be an Activity, because onLayout casts it to reach
 * the window.
 */
package com.netease.gamechat.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.gamechat.api.ApiService

/**
 * 监听键盘状态
 */
class SoftConstraintLayout(context: Context, attributeSet: AttributeSet) :
        ConstraintLayout(context, attributeSet) {
    /**
     * Visible frame height from the previous layout, used to size the keyboard as the jump between
     * two layouts.
     */
    var previousDisplayHeight = 0
    // 标记键盘是否是显示状态
    private var softKeyboardShown = false
    /**
     * Visible frame height at the first layout, treated as the baseline with the keyboard hidden.
     */
    private var initialViewHeight = -1
    // 屏幕显示区域的矩形
    val rect = Rect()
    /**
     * This view's own height at the previous layout, or -1 before the first layout.
     */
    var previousViewHeight = -1
    var softShowStateCallback: ((Boolean, Int) -> Unit)? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        rect.setEmpty()
        val window = (context as Activity).window
        window.decorView.getWindowVisibleDisplayFrame(rect)
        val currentViewHeight: Int
        if (previousViewHeight != -1) {
            // The change in this view's height since the last layout, which is added to the
            // reported keyboard height; it is 0 on the first layout.
            currentViewHeight = height - previousViewHeight
            previousViewHeight = height
        } else {
            previousViewHeight = height
            currentViewHeight = 0
        }
        if (initialViewHeight == -1) {
            initialViewHeight = rect.height()
        } else {
            if (!softKeyboardShown && rect.height() != initialViewHeight) {
                // Example: the baseline and previous frame are 2000 and the keyboard opens to
                // 1200, so keyboardHeight is 800 and the callback gets 800 plus the view height
                // change.
                val keyboardHeight: Int = Math.abs(previousDisplayHeight - rect.height())
                // A jump equal to the system bar height is taken as the bar showing or hiding, not
                // as the keyboard.
                if (keyboardHeight == ApiService.getSystemBarHeight(context)) {
                    previousDisplayHeight = rect.height()
                    return
                }
                if (keyboardHeight < ApiService.dp2px(context, 80)) {
                    previousDisplayHeight = rect.height()
                    return
                }
                softKeyboardShown = true
                softShowStateCallback?.invoke(true, keyboardHeight + currentViewHeight)
            }
            if (softKeyboardShown) {
                // The keyboard counts as hidden once the frame is back within 80dp of the
                // baseline, and the callback then gets false and 0.
                val distance: Int = Math.abs(initialViewHeight - rect.height())
                if (distance < ApiService.dp2px(context, 80)) {
                    softKeyboardShown = false
                    softShowStateCallback?.invoke(false, 0)
                }

            }
        }
        previousDisplayHeight = rect.height()

    }
}
