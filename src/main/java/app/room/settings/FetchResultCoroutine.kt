/*
 * Suspends while the API blocks user string1, calls clearHistory with string2, then posts one
 * Resource: SUCCESS, or ERROR with the exception message.
 */
package app.room.settings

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status

suspend fun fetchResult(resultLiveData: MutableLiveData<Resource<Any?>>, repository: ChatViewModel, string1: String, string2: String) {
    val result: Resource<Any?> = try {
        val deferred = repository.apiService.blockUser(string1)
        // await rethrows a failed request, so clearHistory is skipped and the catch reports it.
        deferred.await()
        repository.clearHistory(string2)
        Resource(Status.SUCCESS, null, null)
    } catch (ex: Exception) {
        ex.printStackTrace()
        val msg: String = ex.message ?: ""
        Resource(Status.ERROR, null, msg, -1)
    }
    resultLiveData.value = result
}
