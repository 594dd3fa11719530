/*
 * Click handler for search results that acts only on users whose friendType is 1 or 4. It logs and
 * reports a follow_click analytics event and shows a loading dialog. It then starts followUser on
 * the view model's coroutine scope and observes the result LiveData with FollowResultObserver2,
 * which gets the user and the list position.
 */
package app.room.settings

import android.util.Log
import com.netease.gamechat.model.UserInfo
import com.netease.gamechat.ui.message.SearchActivity
import com.umeng.analytics.MobclickAgent
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import kotlinx.coroutines.launch

class FollowUserAction(private val activity: SearchActivity) : Function2<UserInfo, Int, Unit> {
    override fun invoke(user: UserInfo, position: Int) {
        // Any other friendType returns before anything is reported or shown.
        if (user.friendType != 1 && user.friendType != 4) {
            return
        }
        val event = mapOf("path" to "\u641c\u7d22")
        Log.d("Report", "[report event] eventId follow_click params $event")
        MobclickAgent.onEventObject(
            activity,
            "follow_click",
            event
        )
        activity.showLoadingDialog()
        val userId = user.id
        val result = MutableLiveData<Resource<Any?>>()
        activity.viewModel.scope.launch {
            return@launch followUser(result, activity.viewModel, userId)
        }
        result.observe(activity, FollowResultObserver2<Any>(activity, user, position))
    }
}
