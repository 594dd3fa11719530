package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import kotlinx.coroutines.launch

class WatchStatusLoader(
    val fragment: UserProfileFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.getViewModel()
        val userId = fragment.getViewModel().getUserInfo().userId
        val liveData = MutableLiveData<Resource<Any>>()
        viewModel.scope.launch(block = UnfollowUserAction(liveData, viewModel, userId))
        // Observed on the view lifecycle, so updates stop once the fragment's view is destroyed.
        liveData.observe(fragment.viewLifecycleOwner, CancelWatchObserver(this))
    }
}
