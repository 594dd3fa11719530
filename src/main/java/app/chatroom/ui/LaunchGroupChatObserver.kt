/*
 * Watches a LiveData of Resource values and, when a load succeeds with a topic, opens the
 * group-chat launch dialog for the activity's current room. Loading and error states are ignored.
 */
package app.chatroom.ui

import androidx.lifecycle.Observer
import app.model.Resource
import app.model.Status
import app.room.settings.LaunchGroupChatDialog
import com.netease.gamechat.model.TopicInfo
import com.netease.gamechat.ui.chatroom.ChatRoomActivity

class LaunchGroupChatObserver<T> constructor(val activity: ChatRoomActivity) : Observer<T> {
    override fun onChanged(it: T) {
        // A value that is not a Resource throws a ClassCastException here.
        val resource = it as Resource<*>
        when (resource.status) {
            Status.SUCCESS -> {
                val topicInfo = resource.data as TopicInfo?

                topicInfo?.let {
                    LaunchGroupChatDialog.newInstance(
                        it,
                        activity.room!!.roomId
                    ).show(activity.supportFragmentManager, "launchGroupChatDialog")
                }
            }
            else -> {}
        }
    }
}
