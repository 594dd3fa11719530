package app.base

import androidx.annotation.DrawableRes

interface Toaster {

    /**
     * A null drawableId shows the message without an icon.
     */
    fun show(message: String, @DrawableRes drawableId: Int?, duration: Int)

}
