/*
 * Callback that, when the dialog's activity is a ChatRoomBaseActivity, closes the current chat
 * room and passes the start of matching as the close callback; for any other activity it does
 * nothing.
 */
package app.di.providers.mapping

import app.base.ChatRoomBaseActivity
import com.netease.gamechat.model.Option

class TopicDialogLauncher(
    private val viewModel: InstantMatchDialog,
    private val topicId: String,
    private val options: List<Option>
) : () -> Unit {
    override fun invoke() {
        val activity = viewModel.requireActivity()
        if (activity is ChatRoomBaseActivity) {
            activity.closeChatRoom {
                viewModel.startMatch(topicId, options)
            }
        }
    }
}
