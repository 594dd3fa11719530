/*
 * Adapts a String callback with a fixed argument to a View click handler; a null callback does
 * nothing.
 */
package app.bind.adapter

import android.view.View

class StringClickAction(private val callback: ((String) -> Unit)?, private val argument: String) :
    (View) -> Unit {
    override fun invoke(view: View) {
        callback?.invoke(argument)
    }
}
