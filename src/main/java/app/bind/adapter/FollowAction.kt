/*
 * On each click, launches FetchUserCoroutine for the profile's user id and observes the result
 * with FollowSuccessObserver under the fragment's view lifecycle.
 */
package app.bind.adapter

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import kotlinx.coroutines.launch

/**
 * 关注按钮点击：关注当前主页的用户
 */
class FollowAction(val fragment: UserProfileFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        val viewModel = fragment.viewModel
        // A new LiveData per click, so each click's result reaches only its own observer.
        val liveData = MutableLiveData<Resource<Any>>()
        viewModel.scope.launch(block = FetchUserCoroutine(liveData, viewModel, viewModel.userInfo.id))
        liveData.observe(fragment.viewLifecycleOwner, FollowSuccessObserver(this))
    }
}
