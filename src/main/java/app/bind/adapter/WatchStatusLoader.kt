/*
 * Starts an unfollow of the profile's user in the view model's scope. It observes the result with
 * a CancelWatchObserver that is tied to the fragment's view lifecycle.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import kotlinx.coroutines.launch

class WatchStatusLoader(
    val fragment: UserProfileFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        val userId = fragment.viewModel.userInfo.id
        // Each call creates its own LiveData, so every unfollow is observed separately from
        // earlier ones.
        val liveData = MutableLiveData<Resource<Any?>>()
        viewModel.scope.launch { UnfollowUserAction(liveData, viewModel, userId).execute() }
        liveData.observe(fragment.viewLifecycleOwner, CancelWatchObserver(this))
    }
}
