/*
 * Requests data of kind `loadType` for the current profile user from the fragment's view-model
 * scope. The outcome goes into a fresh `LiveData`, which `BlackListObserver` watches for the
 * fragment's view lifetime.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import kotlinx.coroutines.launch

/**
 * 按类型对当前用户发起请求并观察结果
 */
class RefreshUserInfoAction(
    val fragment: UserProfileFragment,
    private val loadType: Int
) : () -> Unit {

    override fun invoke() {
        fragment.apply {
            val operationResult = MutableLiveData<Resource<Any?>>()
            // The id is read before the launch, so the request uses the user shown at click time.
            val userId = viewModel.userInfo.id

            viewModel.scope.launch {
                fetchUserInfo(
                    operationResult = operationResult,
                    viewModel = viewModel,
                    loadType = loadType,
                    userId = userId
                )
            }

            // Bound to `viewLifecycleOwner`, so results arriving after the view is destroyed are
            // not delivered.
            operationResult.observe(viewLifecycleOwner, BlackListObserver(this@RefreshUserInfoAction))
        }
    }
}
