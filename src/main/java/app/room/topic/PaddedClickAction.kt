/*
 * Touchable span whose click hands its stored text to the optional callback, and does nothing when
 * that text is null.
 */
package app.room.topic

import android.view.View
import com.qmuiteam.qmui.span.QMUITouchableSpan

class PaddedClickAction(private val text: String?, private val clickAction: ((text: String) -> Unit)?, left: Int, top: Int, right: Int, bottom: Int) : QMUITouchableSpan(left, top, right, bottom) {

    override fun onSpanClick(v: View) {
        text ?: return
        clickAction?.invoke(text)
    }
}
