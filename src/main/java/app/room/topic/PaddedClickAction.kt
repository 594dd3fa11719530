package app.room.topic

import android.view.View

class PaddedClickAction(private val text: String?, private val clickAction: ((text: String) -> Unit)?, left: Int, top: Int, right: Int, bottom: Int) : p.i.a.f.a(left, top, right, bottom) {

    /**
     * Clicks do nothing when the text or clickAction is null.
     */
    override fun a(v: View) {
        text ?: return
        clickAction?.invoke(text)
    }
}
