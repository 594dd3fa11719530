package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository

/**
 * Keeps its TopicRepository private and declares no members of its own.
 */
class TopicViewModel2(
    private val topicRepository: TopicRepository
): BaseViewModel()
