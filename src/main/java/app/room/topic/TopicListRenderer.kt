/*
 * Renders a loaded topic list into the fragment's RecyclerView and picks the starting selection.
 * It builds a new adapter and layout manager on every call.
 */
package app.room.topic

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.gamechat.R
import com.netease.gamechat.model.TopicInfo

class TopicListRenderer(private val owner: TopicsObserver) : (List<TopicInfo>) -> Unit {
    override fun invoke(topics: List<TopicInfo>) {
        val fragment = owner.fragment
        val requireView = fragment.requireView()
        val rvRoomList = requireView.findViewById<RecyclerView>(R.id.rvRoomList)
        // Removing the decoration first keeps it from being added twice when a later load calls
        // this again.
        rvRoomList.removeItemDecoration(fragment.itemDecoration)
        rvRoomList.addItemDecoration(fragment.itemDecoration)
        rvRoomList.layoutManager =
            LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false)
        // This runs only while nothing is chosen, so the user's pick survives reloads.
        if (fragment.selectedIndex == -1) {
            val defaultTopicId =
                fragment.arguments?.getString("EXTRA_DEFAULT_SELECTED_TOPIC_ID")
            if (!defaultTopicId.isNullOrBlank()) {
                // There is no break, so the last duplicate wins: ids [a, b, a] with default a give
                // index 2. No match leaves the value at -1.
                topics.forEachIndexed { index, topicInfo ->
                    if (topicInfo.id == defaultTopicId) {
                        fragment.selectedIndex = index
                    }
                }
            }
        }
        val topicAdapter = TopicAdapter(
            topicInfoList = topics,
            imageLoader = fragment.imageLoader,
            cardMode = if (fragment.showDescription) {
                1001
            } else {
                1002
            },
            selectedPosition = fragment.selectedIndex
        ).apply {
            // Taps update selectedIndex and then reach the fragment's topicListener.
            onItemSelected = TopicSelectedAction(fragment)
        }
        rvRoomList.adapter = topicAdapter
    }

}
