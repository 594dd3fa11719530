package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.netease.gamechat.model.TopicInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopicListResource(val repository: TopicRepository, private val force: Boolean, scope: CoroutineScope)
    : NetworkBoundResource<List<TopicInfo>>(scope) {
    override fun loadFromDb(): LiveData<List<TopicInfo>> {
        val result = MutableLiveData<List<TopicInfo>>()
        // The query runs on IO. postValue delivers to the main thread, so the returned LiveData
        // stays empty until the query finishes.
        repository.scope.launch(Dispatchers.IO) {
            result.postValue(repository.db.getUserDao().queryAllTopic())
        }
        return result
    }
}
