package unnamed

import android.view.View
import android.widget.EditText
import com.netease.gamechat.ui.my.EditingUserInfoActivity

// Both kinds react to an edit field losing focus in the same way; any other kind throws.
class EditUserInfoFocusListener(val kind: Int, val host: Any) :
  View.OnFocusChangeListener {
  /**
   * Host must be an EditingUserInfoActivity and v an EditText; otherwise the casts throw
   * ClassCastException.
   */
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
      when (kind) {
        0 -> {
          // Gaining focus does nothing.
          if (!hasFocus) {
            (host as EditingUserInfoActivity).hideSoftKeyboard(v as EditText)
          }
        }
        1 -> {
          if (!hasFocus) {
            (host as EditingUserInfoActivity).hideSoftKeyboard(v as EditText)
          }
        }
        else -> throw NullPointerException()
      }
  }
}
