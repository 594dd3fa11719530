/*
 * Holds the services and the mutable paging state, page index and last cursor, that
 * SuggestRoomsCoroutine2 reads and advances.
 */
package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository
import com.netease.gamechat.api.ApiService

class SuggestRoomsViewModel(
        val apiService: ApiService,
        val topicRepository: TopicRepository
) : BaseViewModel() {
    var pageIndex: Int = 0
    var lastRoomId: String? = null
}
