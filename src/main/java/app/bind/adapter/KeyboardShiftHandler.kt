/*
 * A keyboard-visibility callback that shifts the clContainer layout vertically. When the keyboard
 * opens while etSignature has focus, the container moves up by 100 dp less the status bar height.
 * In every other case its translation resets to zero. The keyboardHeight argument is not used.
 */
package app.bind.adapter

import android.widget.EditText
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.ui.my.EditingUserInfoActivity
import com.netease.gamechat.widget.SoftConstraintLayout

class KeyboardShiftHandler(
    private val activity: EditingUserInfoActivity
) : (Boolean, Int) -> Unit {

    override fun invoke(isOpen: Boolean, keyboardHeight: Int) {
        val context = activity
        val container = activity.getViewById(R.id.clContainer) as SoftConstraintLayout
        // Lift the form only while the keyboard is open over the focused signature field
        val translationY = if (isOpen) {
            val etSignature = activity.getViewById(R.id.etSignature) as EditText
            if (etSignature.isFocused) {
                -ApiService.dp2px(context, 100) + ApiService.getStatusBarHeight(context)
            } else {
                ApiService.dp2px(context, 0)
            }
        } else {
            ApiService.dp2px(context, 0)
        }
        container.translationY = translationY.toFloat()
    }
}
