/*
 * Shows a bottom sheet that hosts a BindGameFragment for one game code. The code comes straight
 * from the arguments, or else from the game code of the topic that the repository loads.
 * newInstance keeps the callbacks in fields and puts the topic id, game code and open type into
 * the arguments. onActivityCreated then sizes the sheet, wires the close button, and either shows
 * the bind fragment at once or waits for the topic lookup. A successful bind sets linked before
 * dismissing, so onDismiss calls dismissCallback only when the sheet closes without a bind.
 */
package app.chatroom.ui

import com.netease.gamechat.api.onSingleClick
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import analytics.AnalyticsReporter
import app.base.BaseBottomSheetFragment
import app.di.providers.mapping.BindGameFragment
import app.model.Status

class BindGameAccountDialog : BaseBottomSheetFragment() {
    private lateinit var viewModel: BindAccountViewModel
    /**
     * Called once the hosted fragment reports a successful bind, just before the sheet dismisses.
     */
    var bindFinishCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null

    /**
     * Set only in linkAccount, so that onDismiss can tell a finished bind from a plain close.
     */
    private var linked = false

    companion object {
        /**
         * A null gameCode makes the dialog look up the code from topicId; with the defaults, that
         * lookup uses an empty topic id.
         */
        fun newInstance(
            topicId: String = "",
            bindFinishCallback: () -> Unit,
            dismissCallback: () -> Unit,
            gameCode: String? = null,
            openType: Int = 1001,
        ): BindGameAccountDialog {
            val fragment = BindGameAccountDialog()
            fragment.bindFinishCallback = bindFinishCallback
            fragment.dismissCallback = dismissCallback
            fragment.arguments = bundleOf(
                "topic_id" to topicId,
                "game_code" to gameCode,
                "open_type" to openType,
            )
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_bind_game_account, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val params = view?.layoutParams

        if (params != null) {
            // Screen height minus a 50dp gap and the status bar
            val h = requireView().context.run {
                ApiService.getScreenHeight(this) - ApiService.dp2px(
                    this, 50
                ) - ApiService.getStatusBarHeight(this)
            }
            params.height = h
        }
        view?.layoutParams = params

        // The fragment's view sits inside the sheet container; BottomSheetBehavior.from throws if
        // that parent has no bottom sheet behavior.
        val parentView = requireView().parent as View

        val behavior = BottomSheetBehavior.from(parentView)
        // A peek height equal to the display height makes the sheet open at its full height, not
        // partly collapsed.
        behavior.peekHeight = requireActivity().resources.displayMetrics.heightPixels

        (view?.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)

        // Must be created before the topic lookup below, which reads the repository from it.
        viewModel = ViewModelProvider(this, viewModelFactory)[BindAccountViewModel::class.java]

        requireView().findViewById<ImageView>(R.id.close).onSingleClick {
            dismiss()
        }

        // With a game code given, the topic lookup is skipped entirely; the return keeps it from
        // also observing the topic.
        val gameCode = arguments?.getString("game_code")
        if (gameCode != null) {
            showBindFragment(gameCode)
            return
        }

        val topicId = arguments?.getString("topic_id") ?: ""
        // Reduces the topic resource to a resource of its game code, keeping the status and any
        // error message.
        val topicLiveData = Transformations.map(viewModel.topicRepository.getTopic(topicId), TopicStateMapper)
        topicLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // A success with no game code shows nothing and leaves the sheet open and
                    // empty.
                    it.data?.let { showBindFragment(it) }
                }
                Status.ERROR -> {
                    // Dismissing here runs onDismiss with linked still false, so dismissCallback
                    // fires after the toast.
                    showToast(it.message ?: "")
                    dismiss()
                }
                Status.LOADING -> Unit
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!linked) {
            dismissCallback?.invoke()
        }
    }

    override fun getTheme(): Int {
        return R.style.CustomBottomSheetDialogTheme
    }

    private fun showBindFragment(gameCode: String) {

        // Bundle.getInt returns 0 for a missing key, so the 1001 fallback applies only when
        // arguments is null; newInstance always stores open_type.
        val openType = arguments?.getInt("open_type") ?: 1001

        // linked is set before dismiss because dismiss leads to onDismiss, which checks the flag;
        // in the reverse order, dismissCallback would also run after a successful bind.
        fun linkAccount() {
            AnalyticsReporter.logEvent2("link_account")
            bindFinishCallback?.invoke()
            linked = true
            dismiss()
        }

        // The bind fragment is added untagged into fragmentContainer, with its animation turned
        // off through the arguments.
        childFragmentManager.beginTransaction()
            .add(
                R.id.fragmentContainer,
                BindGameFragment().apply {
                    arguments = bundleOf("EXTRA_GAME_CODE" to gameCode, "EXTRA_OPEN_TYPE" to openType, "EXTRA_NEED_ANIMATION" to false)
                    onBindSuccess = ::linkAccount
                },
                null
            ).commit()
    }
}
