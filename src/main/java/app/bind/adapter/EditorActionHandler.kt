/*
 * Handles IME actions on the profile-editing screen. An unspecified action hides the soft keyboard
 * and consumes the event, and any other action returns false so default handling runs.
 */
package app.bind.adapter

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.netease.gamechat.ui.my.EditingUserInfoActivity

class EditorActionHandler(
    private val activity: EditingUserInfoActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_UNSPECIFIED -> {
                // Precondition: textView must be a non-null EditText for this cast to succeed.
                activity.hideSoftKeyboard(textView as EditText)
                return true
            }
            else -> {}
        }
        return false
    }
}
