package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository

/**
 * Exposes its TopicRepository and declares no members of its own.
 */
class TopicViewModel2(
    val topicRepository: TopicRepository
): BaseViewModel()
