/*
 * When the nickname field loses focus, reports a name_fill analytics event if the field holds
 * non-blank text, and hides the keyboard either way. Gaining focus does nothing.
 */
package app.di.providers

import android.view.View
import android.widget.EditText
import app.common.util.AppLogger
import com.netease.gamechat.R
import com.umeng.analytics.MobclickAgent

class NickNameFocusListener(private val fragment: RegisterStepOneFragment) : View.OnFocusChangeListener {
  
  override fun onFocusChange(view: View, hasFocus: Boolean) {
    if (!hasFocus) {
      val etNickName = this@NickNameFocusListener.fragment.requireView().findViewById<EditText>(R.id.etNickName)
      if (!etNickName.text.isNullOrBlank()) {
        val context = view.context
        AppLogger.info("[report event] eventId name_fill params null")
        MobclickAgent.onEvent(context, "name_fill")
      }
      // The cast requires that this listener is attached only to an EditText. Any other view type
      // throws ClassCastException.
      val editText = view as EditText
      this@NickNameFocusListener.fragment.hideKeyboard(editText)
    }
  }
}
