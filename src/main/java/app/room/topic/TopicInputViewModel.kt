/*
 * Holds a TopicRepository and mutable text, which starts out empty.
 */
package app.room.topic

import app.base.BaseViewModel
import app.repository.TopicRepository

class TopicInputViewModel(
    val topicRepository: TopicRepository
) : BaseViewModel() {
    var text: String = ""
}
