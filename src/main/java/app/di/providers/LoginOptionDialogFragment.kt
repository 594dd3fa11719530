/*
 * Bottom sheet offering the login choices: guest, Twitter, LINE and Google sign-in, plus a close
 * icon. The host sets the three nullable action lambdas before showing it; a tap on an option
 * whose lambda is unset does nothing more. Provider taps record the chosen type in the
 * activity-scoped LoginViewModel before calling thirdPartyAction, so the host can read that type
 * when it starts sign-in.
 */
package app.di.providers

import android.os.Bundle
import com.netease.gamechat.api.onSingleClick
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBottomSheetFragment
import com.netease.gamechat.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout

class LoginOptionDialogFragment : BaseBottomSheetFragment() {

    /**
     * Run by the close icon; the sheet does not dismiss itself for this tap, so the host decides
     * what happens.
     */
    var closeAction: (() -> Unit)? = null

    var thirdPartyAction: (() -> Unit)? = null

    var freeLoginAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, hence here and not in
        // onViewCreated.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_login_option, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isVisitorLoginOn returns true, so the guest button is always wired and made visible.
        if (isVisitorLoginOn()) {
            view.findViewById<QMUIRoundButton>(R.id.btnFreeLogin).apply {
                onSingleClick {
                    // Guest login dismisses the sheet before running its action; the provider
                    // options below leave it open.
                    dismiss()
                    freeLoginAction?.invoke()
                }
                visibility = View.VISIBLE
            }
        }
        view.findViewById<ImageView>(R.id.ivClose).apply {
            onSingleClick {
                closeAction?.invoke()
            }
        }
        // All three providers share thirdPartyAction; the tapped one is stored first as the login
        // type of the host's LoginViewModel, which starts that provider's sign-in.
        val loginViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(LoginViewModel::class.java)
        view.findViewById<QMUIRoundFrameLayout>(R.id.twitterLoginContainer).apply {
            onSingleClick {
                loginViewModel.loginType = 1003
                thirdPartyAction?.invoke()
            }
        }
        view.findViewById<QMUIRoundFrameLayout>(R.id.lineLoginContainer).apply {
            onSingleClick {
                loginViewModel.loginType = 1002
                thirdPartyAction?.invoke()
            }
        }
        view.findViewById<QMUIRoundFrameLayout>(R.id.googleLoginContainer).apply {
            onSingleClick {
                loginViewModel.loginType = 1001
                thirdPartyAction?.invoke()
            }
        }
    }
}

/**
 * Guest login is offered in every build.
 */
fun isVisitorLoginOn(): Boolean = true
