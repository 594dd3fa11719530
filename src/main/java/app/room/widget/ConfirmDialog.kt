/*
 * Builds a full-width tips dialog from the dialog_common_tips layout in its constructor. An empty
 * or null title hides the title view. The confirm button always shows, and the cancel button shows
 * only when cancelBtnText is non-empty. Either button dismisses the dialog before calling its
 * callback. By default the dialog cannot be cancelled with back or an outside touch.
 */
package app.room.widget

import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.api.gone
import android.app.Activity
import android.text.TextUtils
import android.view.ViewGroup
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.dialog_common_tips.*
import androidx.appcompat.app.AppCompatDialog

class ConfirmDialog(activity: Activity, titleText: String?, messageText: String,
                    confirmBtnText: String, onConfirm: (() -> Unit)? = null,
                    cancelBtnText: String? = null,
                    onCancel: (() -> Unit)? = null,
                    cancelable: Boolean = false) : AppCompatDialog(activity, R.style.QMUI_Dialog) {
    init {
        setContentView(R.layout.dialog_common_tips)
        // Applied after setContentView so the window spans the screen width and wraps its content
        // height.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        if (TextUtils.isEmpty(titleText)) {
            title.gone()
        } else {
            title.text = titleText
        }
        message.text = messageText
        btnConfirm.text = confirmBtnText
        btnConfirm.onSingleClick {
            dismiss()
            onConfirm?.invoke()
        }
        // With no cancel text, onCancel is never wired and is never called.
        if (TextUtils.isEmpty(cancelBtnText)) {
            btnCancel.gone()
        } else {
            btnCancel.text = cancelBtnText
            btnCancel.onSingleClick {
                dismiss()
                onCancel?.invoke()
            }
        }
        // The default of false leaves the buttons as the only way to close the dialog.
        setCancelable(cancelable)
    }
}
