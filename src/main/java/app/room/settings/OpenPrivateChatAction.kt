/*
 * Looks up cached user info for the activity's accId. If that info has a userId, it runs
 * fetchResult in the view model's scope and lets ChatActivityStateObserver watch the LiveData.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.jalnolia.UserInfoCache
import app.model.Resource
import app.model.Status
import kotlinx.coroutines.launch

/**
 * Loads the profile of the chat partner and hands the result to the chat screen.
 */
class OpenPrivateChatAction(private val parent: ActionSheetItemClick) : () -> Unit {
    override fun invoke() {
        val activity = parent.parent.activity
        // Without a cache entry or userId, nothing is launched or observed.
        UserInfoCache.getUserInfo2(activity.accId)?.userId?.let {
            val viewModel = activity.viewModel
            val accId = activity.accId
            val result = MutableLiveData<Resource<Any?>>()
            // Starts as LOADING, so the observer's first value is the loading state.
            result.value = Resource(Status.LOADING, null, null)
            viewModel.scope.launch {
                fetchResult(result, viewModel, it, accId)
            }
            result.observe(
                activity,
                ChatActivityStateObserver(activity)
            )
        }
    }
}
