/*
 * Handles the follow tap on the user card by reporting a follow_click analytics event with the
 * card path, then launching followUserCoroutine in the view model's scope and observing its result
 * with FollowStateObserver, bound to the fragment's view lifecycle.
 */
package app.chatroom.ui

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.util.text.StringHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.launch

class FollowClickListener(val fragment: UserCardDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        val context = fragment.requireContext()
        val eventId = "follow_click"
        val path = "用户卡片"
        val params = StringHelper.buildContextMap(context, "requireContext()", "path", path, context, "context", eventId, "eventId")
        StringHelper.logMap("[report event] eventId ", eventId, " params ", params)
        MobclickAgent.onEventObject(context, eventId, params as Map<String, Any?>)
        val viewModel = fragment.viewModel
        val userId = fragment.viewModel.userInfo.id
        // Follow the user in the view model's scope and observe the outcome
        val result = MutableLiveData<Resource<Any>>()
        viewModel.scope.launch {
            viewModel.followUserCoroutine(result, userId)
        }
        // Observing after the launch still catches the result, because LiveData keeps its last
        // value and hands it to a new observer once the view lifecycle is at least started.
        result.observe(fragment.viewLifecycleOwner, FollowStateObserver(this@FollowClickListener))
    }
}
