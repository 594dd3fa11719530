/*
 * Follow button handler in the chat screen. It logs a follow_click event, then runs fetchResponse
 * on the view model's scope with a LiveData preset to LOADING. It observes that LiveData with
 * FollowResultObserver for the activity's lifecycle.
 */
package app.room.settings

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.chat.attachment.UserInfo2
import app.common.util.AppLogger
import app.model.Resource
import app.model.Status
import com.netease.gamechat.ui.message.ChatActivity
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class FollowClick(val activity: ChatActivity, val user: UserInfo2?) :
    (View) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER")view: View) {
        // With no user or userId, nothing happens, not even the analytics event.
        val uid = user?.userId ?: return
        val params = mapOf("path" to "聊天页")
        AppLogger.debug("[report event] eventId follow_click params $params")
        MobclickAgent.onEventObject(activity, "follow_click", params)
        val viewModel = activity.viewModel
        val data = MutableLiveData<Resource<Any?>>().apply {
            value = Resource(Status.LOADING, null, null)
        }
        viewModel.scope.launch {
            fetchResponse(data, viewModel, uid)
        }
        data.observe(activity, FollowResultObserver(activity, uid))
    }
}
