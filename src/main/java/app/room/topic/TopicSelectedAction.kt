/*
 * Stores the int from the adapter as the fragment's selectedIndex. It then returns topicListener's
 * result, or true when no listener is set.
 */
package app.room.topic

import com.netease.gamechat.model.TopicInfo

class TopicSelectedAction(private val fragment: ChooseTopicFragment) :
    (TopicInfo, Boolean, Int) -> Boolean {
    override fun invoke(topic: TopicInfo, confirmed: Boolean, prevPos: Int): Boolean {
        fragment.selectedIndex = prevPos
        return fragment.topicListener?.invoke(topic) ?: true
    }
}
