/*
 * Applies a chosen topic: stores it on the activity view model, writes its id to the options view
 * model, then binds it.
 */
package app.room.topic

import com.netease.gamechat.model.TopicInfo

class TopicSelectLambda(private val owner: ChooseRoomOptionsFragment) : (TopicInfo) -> Unit {
    override fun invoke(info: TopicInfo) {
        owner.mActivityViewModel.topicInfo = info
        owner.mOptionsFragment.mViewModel.text = info.id
        owner.mOptionsFragment.bindTopic(info)
    }
}
