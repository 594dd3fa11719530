/*
 * Second registration page: it greets the user from the activity-scoped RegisterViewModel draft,
 * loads the favourite game list, and saves the draft on finish. The draft is shared with the
 * activity, while RegisterStepTwoViewModel is scoped to this fragment and only lends its
 * ApiService and coroutine scope. Both view models are looked up in onViewCreated, which runs
 * before onResume uses the shared one.
 */
package app.di.providers

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.common.util.isLargeScreen
import app.model.Resource
import app.model.Status
import com.netease.gamechat.R
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.api.onSingleClick
import com.netease.gamechat.model.FavourGameInfo
import com.netease.gamechat.ui.main.MainActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class RegisterStepTwoFragment : BaseFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Both are lateinit and set in onViewCreated; reading them before then throws.
     */
    lateinit var mViewModel: RegisterStepTwoViewModel
    lateinit var mRegisterActivityViewModel: RegisterViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_step_two, container, false)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(requireContext(), "game_select_page_view")
        // The nickname is typed into the draft in place; showing the page publishes the draft
        // again, so the greeting has it.
        mRegisterActivityViewModel.saveUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRegisterActivityViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(RegisterViewModel::class.java)

        mViewModel = ViewModelProvider(this, viewModelFactory).get(RegisterStepTwoViewModel::class.java)

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed and
        // added again when it is re-created.
        mRegisterActivityViewModel.userInfo.observe(
            viewLifecycleOwner,
            UserInfoObserver(this))

        requireView().findViewById<TextView>(R.id.tvHiUser).apply {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Top margin for the greeting: 56dp on large screens, 36dp otherwise.
            val gap = if (context.isLargeScreen()) {
                ApiService.dp2px(context, 56)
            } else {
                ApiService.dp2px(context, 36)
            }
            lp.topMargin = gap
        }

        // A new LiveData is made each time the view is created; a SUCCESS may carry null data, and
        // a failure becomes ERROR with the exception message, empty if none, and code -1.
        val resultLiveData: MutableLiveData<Resource<List<FavourGameInfo>>> = MutableLiveData()
        mViewModel.scope.launch {
            resultLiveData.value = try {
                Resource(
                    Status.SUCCESS,
                    mViewModel.apiService.getFavourGameList().await().data,
                    null
                )
            } catch (e: Exception) {
                Resource(Status.ERROR, null, e.message ?: "", -1)
            }
        }

        resultLiveData.observe(viewLifecycleOwner, FavourGameListObserver(this))

        // Saves the draft (avatar upload, then updateUserInfo) and opens the main screen; the
        // OK result also closes the login screen waiting below.
        requireView().findViewById<QMUIRoundButton>(R.id.btnFinish).onSingleClick {
            // With no draft published yet the tap is ignored and no loading dialog shows.
            val draft = mRegisterActivityViewModel.userInfo.value ?: return@onSingleClick
            // Each tap gets its own result LiveData and observer, so a result reaches only the
            // observer of the tap that started it.
            val saveResult = MutableLiveData<Resource<Any>>()
            saveResult.observe(viewLifecycleOwner) {
                // The loading dialog is closed for any result before handleResult runs the success
                // branch.
                dismissLoadingDialog()
                it.handleResult(onSuccess = {
                    val activity = requireActivity()
                    MainActivity.start(activity)
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                })
            }
            showLoadingDialog()
            mRegisterActivityViewModel.scope.launch {
                // Launched in the activity-scoped view model's scope, not the fragment's.
                AvatarUploadCoroutine(saveResult, mRegisterActivityViewModel, draft).run()
            }
        }
    }
}
