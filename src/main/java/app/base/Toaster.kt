package app.base

import android.widget.Toast
import androidx.annotation.DrawableRes

interface Toaster {

    /**
     * A null drawableId shows the message without an icon. The duration defaults to a long toast,
     * as the screens' toast helpers use.
     */
    fun show(message: String, @DrawableRes drawableId: Int?, duration: Int = Toast.LENGTH_LONG)

}
