package app.di.providers

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDialogFragment
import app.room.widget.LoadingDialog
import com.netease.gamechat.ui.login.LoginActivity

/**
 * Guest login from the login options: shows the loading dialog while the free login runs, then
 * hands a success to the login screen's LoginSuccessHandler.
 */
class FreeLoginDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = LoadingDialog(requireActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = ViewModelProvider(this, viewModelFactory).get(FreeLoginViewModel::class.java)
        viewModel.loginResultData.observe(this) {
            dismiss()
            it.handleResult(onSuccess = LoginSuccessHandler(requireActivity() as LoginActivity))
        }
        viewModel.freeLogin()
    }
}
