/*
 * Holds the API service and topic repository for topic screens, plus a mutable topicId and an
 * AtomicInteger counter starting at zero.
 */
package app.bind.adapter

import com.netease.gamechat.api.ApiService
import app.base.BaseViewModel
import app.repository.TopicRepository
import java.util.concurrent.atomic.AtomicInteger

class TopicViewModel(
        val apiService: ApiService,
        val topicRepository: TopicRepository) :
    BaseViewModel() {
    var topicId: String? = null

    val requestCounter = AtomicInteger()
}
