/*
 * Holds the TopicRepository that ChooseTopicFragment loads its topic list from.
 */
package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository

class ChooseTopicViewModel(
    val topicRepository: TopicRepository
) : BaseViewModel()
