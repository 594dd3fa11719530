/*
 * Shows a modal spinner with optional text, on a transparent, undimmed window.
 */
package app.room.widget

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.View
import com.netease.gamechat.R
import kotlinx.android.synthetic.main.dialog_loading.*

class LoadingDialog(activity: Activity, loadingText: String? = null)
    : Dialog(activity, R.style.QMUI_Dialog) {

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Zero dim leaves the content behind fully visible.
        window?.setDimAmount(0f)

        // Back cannot close it, so the owner must dismiss it.
        setCancelable(false)

        setContentView(R.layout.dialog_loading)
        // Null or empty text hides the label.
        if (TextUtils.isEmpty(loadingText)) {
            text.visibility = View.GONE
        } else {
            text.text = loadingText
        }

    }
}
