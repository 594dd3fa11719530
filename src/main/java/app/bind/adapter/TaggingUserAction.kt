/*
 * Calls taggingUser with tagContent and userId and posts a SUCCESS Resource with the response
 * data, or an ERROR Resource with the exception message, to the LiveData.
 */
package app.bind.adapter

import app.model.Resource
import app.model.Status
import androidx.lifecycle.MutableLiveData

/**
 * 给用户打标签
 */
class TaggingUserAction(
        private val resultLiveData: MutableLiveData<Resource<Any?>>,
        private val userId: String,
        private val repository: UserProfileViewModel,
        private val tags: List<Any?>,
        private val tagContent: String
) {
    suspend fun execute() {
        val result: Resource<Any?> = try {
            val response = repository.apiService.taggingUser(tagContent, userId).await()
            Resource(Status.SUCCESS, response.data, null)
        } catch (e: Exception) {
            Resource(Status.ERROR, null, e.message ?: "", -1)
        }
        // This assignment follows the try in both outcomes, so each execute posts exactly one
        // result.
        resultLiveData.value = result
    }
}
