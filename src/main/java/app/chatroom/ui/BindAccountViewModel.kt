/*
 * Holds the topic repository that the bind dialog reads topics through.
 */
package app.chatroom.ui

import app.base.BaseViewModel
import app.repository.TopicRepository

class BindAccountViewModel(val topicRepository: TopicRepository): BaseViewModel() {
}
