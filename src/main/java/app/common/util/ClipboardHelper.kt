/*
 * Copies non-empty text to the system clipboard as a plain-text clip and, unless turned off, shows
 * a short centred toast built from a custom layout with its icon hidden. The clipboard service
 * comes from the application context, while the toast layout is inflated with the caller's
 * context.
 */
package app.common.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.netease.gamechat.R

object ClipboardHelper {
    fun copyToClipboard(
        context: Context,
        text: CharSequence,
        toastHintText: String = "复制成功",
        showToast: Boolean = true,
        label: CharSequence = ""
    ) {
        // Empty text returns at once: nothing is copied and no toast is shown, even with showToast
        // true.
        if (!TextUtils.isEmpty(text)) {
            val cmb =
                context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText(label, text))
            // An empty toastHintText suppresses the toast just like showToast = false, but the
            // copy has already happened.
            if (showToast && !TextUtils.isEmpty(toastHintText)) {
                val toastRoot = LayoutInflater.from(context).inflate(R.layout.custom_toast, null)
                val tvContent: TextView = toastRoot.findViewById(R.id.text)
                val tvImage: ImageView = toastRoot.findViewById(R.id.icon)
                val toastStart = Toast(context)
                toastStart.view = toastRoot
                tvImage.visibility = View.GONE
                toastStart.setGravity(Gravity.CENTER, 0, 0)
                tvContent.text = toastHintText
                toastStart.duration = Toast.LENGTH_SHORT
                toastStart.show()
            }
        }
    }
}
