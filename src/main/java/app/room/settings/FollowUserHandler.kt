/*
 * Handles a follow tap from the watching list. For an eligible user it reports a follow_click
 * analytics event, shows the loading dialog and calls followUser in the view model's scope. The
 * posted result then goes to a WatchingResultObserver, together with the user and the index.
 */
package app.room.settings

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.model.UserInfo
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class FollowUserHandler(private val fragment: WatchingFragment) : (UserInfo, Int) -> Unit {

    override fun invoke(user: UserInfo, index: Int) {
        // Only friendType 1 or 4 starts a follow. Any other value returns before the event is
        // reported or the loading dialog is shown.
        if (user.friendType != 1 && user.friendType != 4) {
            return
        }
        val context = fragment.requireContext()
        val params = hashMapOf<String, Any>("path" to "被关注列表")
        Log.d("ReportEvent", "[report event] eventId follow_click params $params")
        MobclickAgent.onEventObject(context, "follow_click", params)
        fragment.showLoadingDialog()
        val viewModel = fragment.mViewModel
        val userId = user.id
        // Each tap creates its own LiveData, observed on the fragment's lifecycle. postValue
        // delivers the result to the observer on the main thread.
        val result = MutableLiveData<Any?>()
        viewModel.scope.launch {
            result.postValue(viewModel.followUser(userId))
        }
        result.observe(fragment, WatchingResultObserver<Any>(fragment, user, index))
    }

}
