package app.room.topic

import com.netease.gamechat.model.TopicInfo

/**
 * Stores the chosen topic, then passes its id and data to the options fragment.
 */
class TopicSelectLambda(private val owner: ChooseRoomOptionsFragment.Owner) : (TopicInfo) -> Unit {
    override fun invoke(info: TopicInfo) {
        owner.mActivityViewModel.topicInfo = info
        owner.mOptionsFragment.mViewModel.setText(info.id)
        owner.mOptionsFragment.bindTopic(info)
    }
}
