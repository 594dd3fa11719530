package app.room.widget

import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import app.common.util.hide
import app.common.util.setThrottledClick
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.dialog_common_tips.*
import androidx.appcompat.app.AppCompatDialog

/**
 * Title and cancel button are optional: null or empty text hides the view rather than leaving it
 * blank.
 */
class ConfirmDialog(activity: Activity, titleText: String?, messageText: String,
                    confirmBtnText: String, onConfirm: (() -> Unit)? = null,
                    cancelBtnText: String? = null,
                    onCancel: (() -> Unit)? = null,
                    cancelable: Boolean = false) : AppCompatDialog(activity, R.style.QMUI_Dialog) {
    init {
        setContentView(R.layout.dialog_common_tips)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        if (TextUtils.isEmpty(titleText)) {
            title.hide()
        } else {
            title.text = titleText
        }
        message.text = messageText
        btnConfirm.text = confirmBtnText
        // Dismisses before the callback, so a callback that opens another dialog does so after
        // this one closes.
        btnConfirm.setThrottledClick {
            dismiss()
            onConfirm?.invoke()
        }
        if (TextUtils.isEmpty(cancelBtnText)) {
            btnCancel.hide()
        } else {
            btnCancel.text = cancelBtnText
            btnCancel.setThrottledClick {
                dismiss()
                onCancel?.invoke()
            }
        }
        // Defaults to false, so only the buttons can close it.
        setCancelable(cancelable)
    }
}
