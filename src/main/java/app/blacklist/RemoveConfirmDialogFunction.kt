package app.blacklist

import android.view.View
import android.widget.TextView
import app.base.showFailToast
import app.base.showSucceedToast
import app.model.Resource
import app.model.Status
import app.room.widget.ConfirmDialog
import com.netease.gamechat.R
import com.netease.gamechat.model.BlackListUserInfo
import com.netease.gamechat.ui.setting.BlackListActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

/**
 * Asks for confirmation before removing a user from the blacklist. position is the row index
 * reported at click time.
 */
class RemoveConfirmDialogFunction(private val activity: BlackListActivity) : (BlackListUserInfo, Int) -> Unit {
    override fun invoke(userInfo: BlackListUserInfo, position: Int) {
        ConfirmDialog(
            activity,
            titleText = null,
            messageText = activity.getString(R.string.dialog_remove_black_list_msg),
            confirmBtnText = activity.getString(R.string.remove),
            onConfirm = {
                activity.showLoadingDialog()
                val viewModel = activity.mViewModel
                val liveData = MutableLiveData<Resource<Any>>()
                viewModel.scope.launch {
                    try {
                        // A failure in either call lands in ERROR and leaves the list untouched.
                        val response = viewModel.apiService.removeFromBlackList(userInfo.id).await()
                        // Keep an (empty) conversation with the user in the recent contacts list
                        NIMClient.getService(MsgService::class.java)
                            .createEmptyRecentContact(userInfo.jalnoliaAccid, SessionTypeEnum.P2P, 0L, System.currentTimeMillis(), true)
                        liveData.value = Resource(Status.SUCCESS, response.data, null)
                    } catch (exception: Exception) {
                        // A null exception message becomes an empty string, so the toast never
                        // gets null.
                        liveData.value = Resource(Status.ERROR, null, exception.message ?: "", -1)
                    }
                }
                liveData.observe(activity) { result ->
                    activity.dismissLoadingDialog()
                    // Any other status only dismisses the loading dialog.
                    when (result.status) {
                        Status.SUCCESS -> {
                            showSucceedToast(activity, activity.getString(R.string.already_remove_black_list))
                            // The list and the adapter are changed at the same index so they stay
                            // aligned.
                            viewModel.blackList.removeAt(position)
                            activity.findViewById<SwipeRecyclerView>(R.id.rvBlackNames).adapter?.run {
                                notifyItemRemoved(position)
                            }
                            // Shows the hint once the last entry is gone, and hides it otherwise.
                            activity.findViewById<TextView>(R.id.tvEmptyHint).visibility =
                                if (viewModel.blackList.isNotEmpty()) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                        }
                        Status.ERROR -> {
                            showFailToast(activity, result.message ?: "")
                        }
                        else -> {}
                    }

                }
            },
            cancelBtnText = activity.getString(R.string.cancel),
        ).show()
    }

}
