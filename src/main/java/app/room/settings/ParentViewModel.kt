package app.room.settings

import androidx.fragment.app.Fragment
import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.RoomDetail
import com.netease.gamechat.model.TopicInfo

/**
 * Holds the room settings state that the settings screens share.
 */
class ParentViewModel(val apiService: ApiService, private val topicRepository: TopicRepository) :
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
}
