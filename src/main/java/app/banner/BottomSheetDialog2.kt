/*
 * Replaces the sheet's behavior with a ViewPagerBottomSheetBehavior each time content is set,
 * carrying over the dialog's hideable flag and peek height from its original behavior.
 */
package app.banner

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import com.netease.gamechat.ui.common.widget.ViewPagerBottomSheetBehavior

/**
 * BottomSheetDialog whose sheet moves with ViewPagerBottomSheetBehavior. Hiding the sheet by a
 * drag cancels the dialog, as in the plain dialog.
 */
open class BottomSheetDialog2(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    override fun setContentView(view: View) {
        super.setContentView(view)
        // The sheet exists only after super.setContentView builds the dialog's container; if it is
        // not found, the default behavior stays in place.
        val sheet = findViewById<FrameLayout>(R.id.design_bottom_sheet) ?: return
        (sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            ViewPagerBottomSheetBehavior<FrameLayout>().apply {
                // Copied from the dialog's own behavior, so the replacement starts with the same
                // hideable and peek settings.
                isHideable = this@BottomSheetDialog2.behavior.isHideable
                peekHeight = this@BottomSheetDialog2.behavior.peekHeight
                addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            // cancel rather than dismiss, so any cancel listener on the dialog
                            // runs as well.
                            this@BottomSheetDialog2.cancel()
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })
            }
    }
}
