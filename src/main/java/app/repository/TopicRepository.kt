/*
 * Serves topic data as LiveData. Each loadTopicList call builds a fresh TopicListResource;
 * getTopic maps that list to one topic by id and reports loading until the topic appears.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import app.model.Resource
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.db.AppDatabase
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.TopicInfo

class TopicRepository(val apiService: ApiService, val db: AppDatabase) :
    CoroutineHolder() {

    val optionCache = HashMap<String, HashMap<String, String>>()
    val optionsByTopic = HashMap<String, List<Option>?>()

    fun getTopic(topicId: String): LiveData<Resource<TopicInfo>> {
        return Transformations.map(loadTopicList(false), TopicByIdMapper(topicId))
    }

    /**
     * Only reads the map and returns null for a topic with no entry.
     */
    fun getOptions(topicId: String) = optionsByTopic[topicId]

    fun loadTopicList(force: Boolean): LiveData<Resource<List<TopicInfo>>> {
        return TopicListResource(this, force, scope).result
    }

}
