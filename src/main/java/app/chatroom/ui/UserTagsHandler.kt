/*
 * Serializes the chosen tags' ids to JSON, launches the tagging request in the view model's scope,
 * and observes its result LiveData with a ResultObserver for the view's lifetime.
 */
package app.chatroom.ui

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.UserTag
import kotlinx.coroutines.launch

class UserTagsHandler(private val holder: AddOpenBlackImpressionClick) : (List<UserTag>) -> Unit {
    override fun invoke(tagList: List<UserTag>) {
        with(holder.fragment) {
            val userId = viewModel.userInfo.id
            val cardLiveData = MutableLiveData<Resource<Any>>()
            val tagIds = ApiService.toJson(tagList.map { it.id })
            // If serialization returns null, no request runs, and the observer below never
            // receives a value.
            if (tagIds != null) {
                viewModel.scope.launch {
                    viewModel.tagUserCoroutine(cardLiveData, tagIds, tagList, userId)
                }
            }
            // A value set before this call is still delivered, because LiveData passes its latest
            // value to a newly active observer.
            cardLiveData.observe(viewLifecycleOwner,
                ResultObserver(this)
            )
        }
    }
}
