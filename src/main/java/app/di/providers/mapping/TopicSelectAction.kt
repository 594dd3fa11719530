/*
 * Callback that shows the room optionals and, when a topic is set, has the optionals fragment
 * observe that topic's id.
 */
package app.di.providers.mapping

class TopicSelectAction(private val viewModel: InstantMatchDialog) : () -> Unit {
    override fun invoke() {
        viewModel.showRoomOptionals(true)
        val topic = viewModel.viewModel.topic
        if (topic != null) {
            viewModel.roomOptionalsFragment.observeTopic(topic.id)
        }
    }
}
