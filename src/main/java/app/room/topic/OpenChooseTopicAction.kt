/*
 * Opens ChooseTopicActivity with the fragment's current mTopicId as the default selection. The
 * result comes back to that fragment under request code 1001.
 */
package app.room.topic

import android.content.Intent
import com.netease.gamechat.ui.hall.ChooseTopicActivity

class OpenChooseTopicAction(private val fragment: ChooseRoomOptionsFragment) : () -> Unit {
    override fun invoke() {
        val topicId = fragment.mTopicId
        val intent = Intent(fragment.context, ChooseTopicActivity::class.java)
        intent.putExtra("EXTRA_DEFAULT_SELECTED_TOPIC_ID", topicId)
        fragment.startActivityForResult(intent, 1001)
    }
}
