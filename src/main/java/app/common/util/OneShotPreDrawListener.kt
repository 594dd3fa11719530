/*
 * Runs an action once, just before the view's next draw, and unregisters itself first so later
 * frames skip it.
 */
package app.common.util

import android.view.View
import android.view.ViewTreeObserver

class OneShotPreDrawListener(private val view: View, private val action: (View) -> Unit, private val cancelDraw: Boolean) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        view.viewTreeObserver.removeOnPreDrawListener(this)
        action(view)
        // When cancelDraw is set, returning false skips the current frame.
        return !cancelDraw
    }
}
