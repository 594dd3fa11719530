/*
 * Maps the topic request state onto a Boolean result. Loading and error pass straight through. A
 * successful topic marked as a partner game starts an account coroutine in the view model's scope,
 * and any other success yields false.
 */
package app.chatroom.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.launch

// 根据topic信息的请求状态更新result
class TopicStatusObserver<T>(
    val viewModel: ChatRoomViewModel,
    val resultLiveData: MediatorLiveData<Resource<Boolean>>
) : Observer<Resource<TopicInfo>> {
    override fun onChanged(t: Resource<TopicInfo>) {
        when (t.status) {
            Status.LOADING -> resultLiveData.value = Resource(Status.LOADING, null, null)
            // A missing error message becomes an empty string, with code -1.
            Status.ERROR -> resultLiveData.value = Resource(Status.ERROR, null, t.message ?: "", -1)
            Status.SUCCESS -> {
                // A success without data leaves the result unchanged.
                val topicInfo = t.data ?: return
                if (topicInfo.partnerGame == 1) {
                    viewModel.scope.launch {
                        UserGameAccountCoroutine(topicInfo, this@TopicStatusObserver).invoke()
                    }
                } else {
                    resultLiveData.value = Resource(Status.SUCCESS, false, null)
                }
            }
        }
    }
}
