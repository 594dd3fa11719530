package app.room.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.model.Resource
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo

/**
 * Holds the room settings state that the settings screens share.
 */
class TopicRoomViewModel(val apiService: ApiService, val topicRepository: TopicRepository) :
    BaseViewModel() {

    /**
     * Must be assigned before the first read, or access throws.
     */
    lateinit var roomInfo: RoomDetail

    var topicInfo: TopicInfo? = null
    /**
     * Starts as an empty list, never null.
     */
    var options: List<Option> = emptyList()

    var fragment: Fragment? = null

    var isEnabled = true

    var cachedText: String? = null

    var selectedIndex: Int = -1

    /**
     * True while the options are complete and the name, topic, people count or options differ from
     * the room's.
     */
    val isModified: Boolean
        get() = isEnabled && (cachedText != roomInfo.name || (topicInfo?.id ?: roomInfo.topicId) != roomInfo.topicId ||
                selectedIndex != roomInfo.size || (options.isNotEmpty() && options != roomInfo.options))

    /**
     * Empty options are left out of the request, so the room keeps its own; the people count goes
     * only when it was changed (private rooms pick it).
     */
    suspend fun modifyRoom(result: MutableLiveData<Resource<Any>>, roomId: String, options: List<Option>, topicId: String, name: String?) {
        result.value = try {
            val json = if (options.isEmpty()) null else ApiService.toJson(options)
            Resource.success(apiService.modifyRoom(roomId, json, topicId, name, selectedIndex.takeIf { it != roomInfo.size }).await().data)
        } catch (e: Exception) {
            Resource.error(e.message ?: "")
        }
    }
}
