/*
 * Stores the chosen topic on the dialog's view model before initViews runs, so the rebuilt views
 * see it.
 */
package app.room.settings

import com.netease.gamechat.model.TopicInfo

class TopicSelectHandler2(val owner: LaunchGroupChatDialog) : (TopicInfo) -> Unit {
    override fun invoke(topicInfo: TopicInfo) {
        owner.viewModel.topicInfo = topicInfo
        owner.initViews()
    }
}
