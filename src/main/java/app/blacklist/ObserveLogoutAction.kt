package app.blacklist

import com.netease.gamechat.ui.setting.SettingActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class ObserveLogoutAction(val outer: ItemSelectHandler) : Function0<Unit> {
    override fun invoke() {
        val settingActivity = outer.activity
        settingActivity.showLoadingDialog()
        val viewModel = SettingActivity.getViewModel(settingActivity)
        // Logout writes its result into this holder, and LogoutObserver watches it for the
        // activity's lifecycle.
        val logoutResult = MutableLiveData<Any>()
        viewModel.coroutineScope.launch {
            viewModel.logout(logoutResult)
        }
        logoutResult.observe(
            settingActivity,
            LogoutObserver(settingActivity)
        )
    }
}
