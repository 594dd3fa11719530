/*
 * Calls the topic list API and publishes the outcome as a Resource: SUCCESS with the response
 * data, or ERROR with the exception message and code -1.
 */
package app.repository

import androidx.lifecycle.MutableLiveData
import app.model.Resource
import app.model.Status
import com.netease.gamechat.model.TopicInfo

suspend fun fetchTopicsFromNetwork(repository: TopicRepository, data: MutableLiveData<Resource<List<TopicInfo>>>) {
    val result = try {
        val response = repository.apiService.getTopicList().await()
        Resource(Status.SUCCESS, response.data, null)
    } catch (e: Exception) {
        e.printStackTrace()
        Resource(Status.ERROR, null, e.message ?: "", -1)
    }
    // LiveData.setValue must run on the main thread.
    data.value = result
}
