/*
 * Receives a topic's options and display names and caches both in the lobby's topic repository
 * under the topic id. It then sets topicNameData to that id and expands the app bar with
 * animation.
 */
package app.room.topic

import com.google.android.material.appbar.AppBarLayout
import com.netease.gamechat.R
import com.netease.gamechat.model.Option
import com.netease.gamechat.model.TopicInfo

internal class TopicOptionsHandler(
    private val topicInfo: TopicInfo,
    private val fragment: LobbyFragment
) :
    (List<Option>, HashMap<String, String>) -> Unit {

    override fun invoke(options: List<Option>, displayNames: HashMap<String, String>) {
        fragment.viewModel.run {
            val topicId = topicInfo.id
            topicRepository.optionsByTopic[topicId] = options
            topicRepository.optionCache[topicId] = displayNames
            // The caches are filled first, so observers that setValue notifies read the new
            // entries; this call must run on the main thread.
            topicNameData.setValue(topicId)
        }
        fragment.requireView().findViewById<AppBarLayout>(R.id.appBar).setExpanded(true, true)
    }
}
