/*
 * Asks the server to remove the game binding with bindId and posts a SUCCESS Resource with the
 * response data, or an ERROR Resource with the exception message and code -1, to the LiveData.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import androidx.lifecycle.MutableLiveData

/**
 * 解绑游戏动作
 */
class RemoveBindGameAction(
        private val resultLiveData: MutableLiveData<Resource<Any?>>,
        private val viewModel: UserProfileViewModel,
        private val bindId: String
) {
    /**
     * 执行解绑
     */
    suspend fun execute() {
        val result: Resource<Any?> = try {
            val response = viewModel.apiService.removeBindGameAccount(bindId).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        resultLiveData.value = result
    }
}
