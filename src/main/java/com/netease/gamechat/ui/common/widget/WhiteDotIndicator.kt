/*
 * Highlights one dot among this layout's child views by giving the previously selected dot the
 * gray round background and the new one the white round background.
 */
package com.netease.gamechat.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.netease.gamechat.R

class WhiteDotIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    /**
     * Index of the dot that currently has the white background; it starts at 0.
     */
    private var mLastSelectedPosition = 0

    fun setHighlightDot(position: Int) {
        // A position past the last child falls back to 0, so with 3 dots, position 3 highlights
        // dot 0.
        val currentPosition = if (position >= childCount) 0 else position
        val lastSelectedDot = getChildAt(mLastSelectedPosition)
        lastSelectedDot.background = resources.getDrawable(R.drawable.shape_round_dot_gray_bg, null)

        val selectedDot = getChildAt(currentPosition)
        selectedDot.background = resources.getDrawable(R.drawable.shape_round_dot_white_bg, null)
        mLastSelectedPosition = currentPosition
    }
}
