/*
 * Click listener that closes the OpenBlackImpressionDialog it was built with. The clicked view is
 * ignored.
 */
package app.bind.adapter

import android.view.View

/**
 * 关闭对话框点击处理器
 * 
 * 点击后直接关闭对话框。
 */
class DismissClickHandler(
    private val dialog: OpenBlackImpressionDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
