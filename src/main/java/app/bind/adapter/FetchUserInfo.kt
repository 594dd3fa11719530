/*
 * Calls blockUser for userId and posts the outcome to operationResult. Any exception becomes an
 * ERROR resource with code -1.
 */
package app.bind.adapter

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

/**
 * 拉黑用户，成功后记下拉黑状态
 */
internal suspend fun fetchUserInfo(
    operationResult: MutableLiveData<Resource<Any?>>,
    viewModel: UserProfileViewModel,
    loadType: Int,
    userId: String
) {
    operationResult.value = try {
        val response = viewModel.apiService.blockUser(userId).await()
        // Set only after await returns, so a failed request leaves the flag unchanged.
        viewModel.userInfo.isBlacklisted = 1
        Resource(Status.SUCCESS, response.data, null)
    } catch (e: Exception) {
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
}
