/*
 * Whenever the draft changes, shows its birth year plus a fixed suffix character in the birthday
 * label and refreshes the next-step button.
 */
package app.di.providers

import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.gamechat.R

class BirthdayObserver<T>(val fragment: RegisterStepOneFragment) : Observer<RegisterViewModel.TempUserInfo> {
  override fun onChanged(data: RegisterViewModel.TempUserInfo) {
    // A birth year of 0 counts as unset, so the label and the button are left untouched.
    if (data.birthyear != 0) {
      val tvBirthday = fragment.requireView().findViewById<TextView>(R.id.tvBirthday)
      tvBirthday.text = StringBuilder()
        .append(data.birthyear)
        .append('\u5e74')
        .toString()
      fragment.updateNextStepButton()
    }
  }
}
