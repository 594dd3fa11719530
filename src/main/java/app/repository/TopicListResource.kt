package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.Resource
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TopicListResource(val repository: TopicRepository, private val force: Boolean, scope: CoroutineScope)
    : NetworkBoundResource<List<TopicInfo>>(scope) {
    override fun loadFromDb(): LiveData<List<TopicInfo>?> {
        val result = MutableLiveData<List<TopicInfo>?>()
        // The base class asks for this source while it is being built, before repository is set,
        // so the query starts from the base's scope on the main thread once construction is done.
        // It runs on IO; the returned LiveData stays empty until it finishes.
        coroutineScope.launch {
            result.value = withContext(Dispatchers.IO) { repository.db.getUserDao().queryAllTopic() }
        }
        return result
    }

    /**
     * A forced load always asks the server; otherwise stored topics are used as they are.
     */
    override fun shouldFetch(data: List<TopicInfo>?) = force || data.isNullOrEmpty()

    override fun saveCallResult(item: List<TopicInfo>) {
        SaveTopicsTask(item, this).run()
    }

    override fun fetchFromNetworkCoroutine(
        apiResponse: MutableLiveData<Resource<List<TopicInfo>>>,
        dbSource: LiveData<List<TopicInfo>?>
    ) {
        repository.scope.launch {
            fetchTopicsFromNetwork(repository, apiResponse)
        }
    }
}
