/*
 * Starts logout by showing the loading dialog and running LogoutTask on the view model's scope
 * with a fresh LiveData. LogoutObserver watches that LiveData, bound to the activity's lifecycle.
 */
package app.blacklist

import com.netease.gamechat.ui.setting.SettingActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import app.bind.adapter.LogoutTask
import app.model.Resource

class ObserveLogoutAction(val outer: ItemSelectHandler) : Function0<Unit> {
    override fun invoke() {
        val settingActivity = outer.activity
        settingActivity.showLoadingDialog()
        val viewModel = SettingActivity.getViewModel(settingActivity)
        val logoutResult = MutableLiveData<Resource<Any?>>()
        viewModel.scope.launch {
            LogoutTask(logoutResult, viewModel).run()
        }
        // Observing after launch still works, because LiveData delivers its latest value to a
        // newly active observer.
        logoutResult.observe(
            settingActivity,
            LogoutObserver(settingActivity)
        )
    }
}
