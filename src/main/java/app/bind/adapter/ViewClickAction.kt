/*
 * Adapts an optional no-argument action to a view click; a null action makes clicks do nothing.
 */
package app.bind.adapter

import android.view.View

/**
 * 封装view点击操作
 */
class ViewClickAction(private val action: (() -> Unit)?) : (View) -> Unit {
    override fun invoke(v: View) {
        action?.invoke()
    }
}
