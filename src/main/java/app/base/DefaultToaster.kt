/*
 * Shows centered toasts built from a custom layout, with a message and an optional icon that is
 * hidden when no drawable is given. Each instance keeps only its latest toast, and every call
 * cancels that toast before showing the next.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.netease.gamechat.R

class DefaultToaster(private val context: Context) : Toaster {

    private var currentToast: Toast? = null

    @SuppressLint("ShowToast")
    override fun show(message: String, @DrawableRes drawableId: Int?, duration: Int) {
        // Cancelling comes before the empty check, so an empty message just clears the current
        // toast and shows nothing.
        currentToast?.cancel()
        if (message.isEmpty()) {
            return
        }
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        val toastView = layoutInflater.inflate(R.layout.custom_toast, null)

        val textView: TextView = toastView.findViewById<View>(R.id.text) as TextView
        val iconView = toastView.findViewById<View>(R.id.icon) as ImageView

        val toast = Toast(context)
        toast.view = toastView

        if (drawableId != null) {
            iconView.setImageResource(drawableId)
        } else {
            iconView.visibility = View.GONE
        }
        toast.setGravity(Gravity.CENTER, 0, 0)

        textView.text = message
        toast.setDuration(duration)
        toast.show()

        currentToast = toast
    }
}
