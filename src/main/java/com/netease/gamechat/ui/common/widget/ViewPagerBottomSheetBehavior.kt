package com.netease.gamechat.ui.common.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet behaviour for sheets holding pagers: the plain behaviour follows nested scrolls only
 * from the first scrolling child it found, which after a page change is on another page. This one
 * takes them from whichever child scrolls.
 */
class ViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {

    override fun isNestedScrollingCheckEnabled() = false

    companion object {
        /** The behaviour of a sheet that BottomSheetDialog2 made. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <V : View> from(view: V): ViewPagerBottomSheetBehavior<V> =
            (view.layoutParams as CoordinatorLayout.LayoutParams).behavior as ViewPagerBottomSheetBehavior<V>
    }
}
