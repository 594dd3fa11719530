/*
 * Replaces all stored topics by deleting them, then inserting the given list, on the calling
 * thread.
 */
package app.repository

import com.netease.gamechat.model.TopicInfo

class SaveTopicsTask(private val topics: List<TopicInfo>, private val owner: TopicListResource) :
    Runnable {

    override fun run() {
        owner.repository.db.getUserDao().deleteAllTopic()
        owner.repository.db.getUserDao().insertAllTopic(topics)
    }

}
