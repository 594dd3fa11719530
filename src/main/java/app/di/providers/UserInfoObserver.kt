package app.di.providers

import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * Greets the user by the nickname of the draft; finishing needs a favourite game in it.
 */
class UserInfoObserver(private val fragment: RegisterStepTwoFragment) : Observer<RegisterViewModel.TempUserInfo> {

    override fun onChanged(info: RegisterViewModel.TempUserInfo) {
        val view = fragment.requireView()
        view.findViewById<TextView>(R.id.tvHiUser).text = fragment.getString(R.string.hi_user, info.nickName.orEmpty())
        view.findViewById<QMUIRoundButton>(R.id.btnFinish).isEnabled = !info.favourGame.isNullOrBlank()
    }
}
