/*
 * Long-press handler that runs the preview adapter's optional action and always consumes the
 * event.
 */
package app.bind.adapter

import android.view.View

class ZoomLongClickListener(val owner: PreviewBitmapCallback) :
    View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        owner.adapter.action?.invoke()
        return true
    }
}
